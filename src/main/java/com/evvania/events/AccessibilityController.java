package com.evvania.events;

/**
 * Posted on the SDK event repository once the antivirus SDK has finished initialising.
 */
public final class AccessibilityController implements EventFilter {
    public static final AccessibilityController INSTANCE = new AccessibilityController();

    private AccessibilityController() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof AccessibilityController;
    }

    @Override
    public int hashCode() {
        return AccessibilityController.class.getName().hashCode();
    }

    @Override
    public String toString() {
        return "SdkReady";
    }
}
