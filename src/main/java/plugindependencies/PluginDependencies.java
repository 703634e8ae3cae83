package plugindependencies;

/**
 * What the protection plugins take from the application. One instance serves the whole process.
 */
public final class PluginDependencies {
    public static final PluginDependencies instance = new PluginDependencies();

    private PluginDependencies() {
    }
}
