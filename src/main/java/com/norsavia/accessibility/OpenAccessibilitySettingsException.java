package com.norsavia.accessibility;

/**
 * Thrown when the system accessibility settings screen cannot be opened.
 */
public class OpenAccessibilitySettingsException extends Exception {

    public OpenAccessibilitySettingsException() {
        super("Accessibility settings screen not available");
    }
}
