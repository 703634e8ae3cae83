package app.accessibility;

/**
 * The state of the app's accessibility service, shared by everything that acts through it.
 */
public final class AccessibilityServiceState {
    public AccessibilityServiceState() {
    }
}
