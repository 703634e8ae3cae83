package app.sdk;

/**
 * The settings that the SDK's HTTP proxy reads and updates, such as whether the proxy asks for
 * authentication.
 */
public interface ProxySettings {
}
