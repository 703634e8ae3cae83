package plugincomponent;

import actions.ActionFactory;

/**
 * The plugin component: it holds the actions that the plugins run.
 */
public final class PluginComponentImpl implements PluginComponent {
    public ActionFactory actions;
}
