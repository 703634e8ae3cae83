package app.controller;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks the accessibility settings; changed is set when the system settings change.
 */
public class AccessibilityController {
    public final AtomicBoolean changed = new AtomicBoolean();
}
