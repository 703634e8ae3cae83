package unnamed;

import app.plugins.PluginRegistry;

/**
 * Adds plugins and enables or disables them by name.
 */
public interface PluginManagerApi extends PluginRegistry {
    /** Creates the plugin of that class and sets it up; a plugin of the same name is kept. */
    void addPlugin(Class<? extends Plugin> pluginClass);

    /** Enables the added plugin of that name; unknown names are ignored. */
    void enablePlugin(String name);

    /** Disables the added plugin of that name; unknown names are ignored. */
    void disablePlugin(String name);

    /** The added plugin of that name, or null. */
    @Override
    Plugin getPlugin(String name);

    /** The added plugin of that name if it is enabled, else null. */
    Plugin getEnabledPlugin(String name);
}
