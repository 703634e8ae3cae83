package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What a plugin is set up with besides its context: its name and a preferences file of its own
 * ("plugin_" + name) where it keeps its state between runs.
 */
public final class PluginArgs {
    private final String pluginName;
    private final Context context;

    public PluginArgs(Context context, String pluginName) {
        this.context = context;
        this.pluginName = pluginName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("plugin_" + pluginName, Context.MODE_PRIVATE);
    }
}
