package accessibilityservice;

import app.dependency.ProviderFactory;

/**
 * Builds a new, empty AccessibilityStateStorage on each get().
 */
public enum AccessibilityStateStorageHolder implements ProviderFactory {
    INSTANCE;

    @Override
    public Object get() {
        return new AccessibilityStateStorage();
    }
}
