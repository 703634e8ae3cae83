package config;

/**
 * The configuration source of the application build: the alarm scheduler is built with it, and
 * the build's settings come from the application's own resources and settings.
 */
public final class DefaultConfigProvider implements ConfigProvider {
}
