package configuration;

/**
 * Tells the listeners that the device's configuration changed, so that the compliance rules that
 * depend on it are checked again.
 */
public final class ConfigurationEvent {
}
