package com.dorrarex.location;

/**
 * Base type for location results, of which LocationFound is one.
 */
public abstract class LocationState {
}
