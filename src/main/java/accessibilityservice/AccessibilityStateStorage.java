package accessibilityservice;

/**
 * Holds the accessibility state that the accessibility controller last saw.
 */
public final class AccessibilityStateStorage {
    public AccessibilityStateStorage() {
    }
}
