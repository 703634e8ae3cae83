package network;

/**
 * What a started SDK component makes available: the component hands it out from
 * {@code ProxyComponent.getStatus()} once it has started, and null before.
 */
public interface ProxyStatus {
}
