package com.evvania.settings;

/**
 * Marks the synchronization settings category, whose layout depends on whether the connection
 * settings may be changed.
 */
public interface PreferenceMarkerA {
}
