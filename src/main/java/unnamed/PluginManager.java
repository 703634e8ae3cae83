package unnamed;

import com.dorrarex.components.log.KLLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the application's plugins by name. A plugin is created and set up when its class is
 * added, and is then enabled and disabled by name; enabling an enabled plugin (or disabling a
 * disabled one) does nothing.
 */
public final class PluginManager implements PluginManagerApi {
    private static final String TAG = "PluginManager";

    private final PluginHost host;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public PluginManager(PluginHost host) {
        this.host = host;
    }

    @Override
    public synchronized void addPlugin(Class<? extends Plugin> pluginClass) {
        Plugin plugin;
        try {
            plugin = pluginClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create plugin " + pluginClass.getName(), e);
        }
        String name = plugin.getName();
        if (plugins.containsKey(name)) {
            KLLog.warn(TAG, "addPlugin(): plugin " + name + " is already added");
            return;
        }
        plugin.init(host.getContext(), new PluginArgs(host.getApplication(), name));
        plugins.put(name, plugin);
    }

    @Override
    public synchronized void enablePlugin(String name) {
        Plugin plugin = plugins.get(name);
        if (plugin == null) {
            KLLog.warn(TAG, "enablePlugin(): plugin " + name + " is not added");
            return;
        }
        if (!plugin.isEnabled()) {
            plugin.onEnable(host.getContext());
        }
    }

    @Override
    public synchronized void disablePlugin(String name) {
        Plugin plugin = plugins.get(name);
        if (plugin == null) {
            KLLog.warn(TAG, "disablePlugin(): plugin " + name + " is not added");
            return;
        }
        if (plugin.isEnabled()) {
            plugin.onDisable(host.getContext());
        }
    }

    /** Disables every enabled plugin, in the order they were added. */
    public synchronized void disableAll() {
        for (Plugin plugin : plugins.values()) {
            if (plugin.isEnabled()) {
                plugin.onDisable(host.getContext());
            }
        }
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public synchronized Plugin getEnabledPlugin(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled() ? plugin : null;
    }

    /** The plugin of that name if it is enabled, else null; the same as getEnabledPlugin. */
    public Plugin findPlugin(String name) {
        return getEnabledPlugin(name);
    }

    /** The plugin of that name if it is enabled, else null; the same as getEnabledPlugin. */
    public Plugin lookupPlugin(String name) {
        return getEnabledPlugin(name);
    }
}
