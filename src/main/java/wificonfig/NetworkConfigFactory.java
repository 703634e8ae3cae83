package wificonfig;

/**
 * The factory that turns a network's administration-server settings into a network
 * configuration. The settings classes obtain it from their base class and cast it to the
 * implementation to build each configuration type.
 */
public interface NetworkConfigFactory {
}
