package com.evvania.endpoint;

/**
 * The administration-server sync hub as seen by its users.
 */
public interface SyncListener {

    /**
     * True when the device counts as registered on the administration server.
     */
    boolean isRegistered();
}
