package com.dorrarex.location;

/** An event about the device location, posted to the location event listeners. */
public abstract class LocationEvent {
}
