/*
 * Marker interface with no methods, implemented by the profile event classes.
 */
package com.evvania.endpoint.androidforwork;

public interface ProfileEvent {
}
