/*
 * Declares an interface with no members, so implementing it adds no behavior.
 */
package com.evvania.endpoint.androidforwork;

public interface ProfileEventListener2 {
}
