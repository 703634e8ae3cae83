/*
 * Holds one shared ProviderFactory, built with argument 5, as a static constant.
 */
package app.events;

import app.providers.ProviderFactory;

public abstract class SettingsDefaults {
    public static final ProviderFactory defaultValue = new ProviderFactory(5);
}
