package com.evvania.settings;

/**
 * Marks the browser preference, which the settings screens fill with the installed browsers.
 */
public interface PreferenceMarkerB {
}
