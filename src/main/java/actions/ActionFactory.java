package actions;

import plugindependencies.PluginDependencies;

/**
 * Builds the plugin actions over the plugin dependencies.
 */
public final class ActionFactory {
    public final PluginDependencies dependencies;

    private ActionFactory(PluginDependencies dependencies) {
        this.dependencies = dependencies;
    }

    public static ActionFactory create(PluginDependencies dependencies) {
        if (dependencies == null) {
            throw new NullPointerException("dependencies");
        }
        return new ActionFactory(dependencies);
    }
}
