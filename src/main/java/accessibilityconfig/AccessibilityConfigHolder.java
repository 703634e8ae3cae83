package accessibilityconfig;

import accessibility.config.AccessibilityConfig;
import accessibility2.AccessibilityDispatcher;

import app.dependencies.DependencyProvider;

/**
 * Supplies the accessibility config: the one the live dispatcher was built with, or the defaults
 * while no dispatcher exists.
 */
public enum AccessibilityConfigHolder implements DependencyProvider {
    INSTANCE;

    @Override
    public Object get() {
        AccessibilityDispatcher dispatcher = AccessibilityDispatcher.instance != null
                ? AccessibilityDispatcher.instance.get()
                : null;
        if (dispatcher != null) {
            return dispatcher.config;
        }
        return new AccessibilityConfig(null, null);
    }
}
