package app.accessibility;

import app.dependencies.DependencyProvider;

/**
 * Holds the one AccessibilityServiceState of the process and the provider that hands it out.
 */
public final class AccessibilityStateHolder {
    public static final AccessibilityServiceState STATE = new AccessibilityServiceState();

    public static final DependencyProvider provider = new DependencyProvider() {
        @Override
        public Object get() {
            return STATE;
        }
    };

    private AccessibilityStateHolder() {
    }
}
