package unnamed;

/**
 * A feature that the plugin manager sets up once and then enables and disables by its name.
 * Subclasses call through to these methods; {@link #isEnabled()} is true between onEnable and
 * onDisable.
 */
public abstract class Plugin {
    private final String name;
    private PluginContext environment;
    private PluginArgs args;
    protected volatile boolean enabled;

    protected Plugin(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /** Called once, when the plugin is added, before it is first enabled. */
    public void init(PluginContext appContext, PluginArgs args) {
        this.environment = appContext;
        this.args = args;
    }

    public void onEnable(PluginContext appContext) {
        this.environment = appContext;
        this.enabled = true;
    }

    public void onDisable(PluginContext appContext) {
        this.enabled = false;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** The context the plugin was set up with, or null before init. */
    public final PluginContext getEnvironment() {
        return environment;
    }

    public final PluginArgs getArgs() {
        return args;
    }
}
