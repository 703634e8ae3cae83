package app.plugins;

/** Finds the app's loaded plugins (exchange, device control, ...) by their class name. */
public interface PluginRegistry {
    /** The loaded plugin of that class name, or null when it is not loaded. */
    Object getPlugin(String className);
}
