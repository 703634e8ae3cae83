package config;

/**
 * Marks a source of the app's configuration that the alarm scheduler is built with.
 */
public interface ConfigProvider {
}
