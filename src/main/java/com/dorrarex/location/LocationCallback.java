package com.dorrarex.location;

/**
 * Declares no methods.
 */
public interface LocationCallback {
}
