/*
 * Declares a check for whether a connection is up and a callback for when it drops.
 */
package network;

public interface ConnectionStatus {
    boolean isConnected();

    void onDisconnected();
}
