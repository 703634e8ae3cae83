package app.core2;

/**
 * A listener of the SDK told when the network state changes.
 */
public interface NetworkStateCallback {
}
