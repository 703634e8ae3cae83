/*
 * Declares a single yes-or-no availability check that implementers answer each time it is asked.
 */
package com.evvania.settings;

public interface AvailabilityCondition {
    public boolean isAvailable();
}
