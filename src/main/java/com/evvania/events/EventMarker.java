/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.evvania.events;

public interface EventMarker {}
