package plugincomponent;

/**
 * The component of the protection plugins, built on first use from the application component.
 */
public interface PluginComponent {
}
