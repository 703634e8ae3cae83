/*
 * Event posted to the app components when connectivity changes, carrying whether a connection is
 * available and the receiver that created it.
 */
package com.evvania.kmsdaemon;

import unnamed.Event2;

public final class ConnectivityStateReceiver$ConnectivityStateChangedEvent implements Event2 {
    public final boolean connected;
    private ConnectivityStateReceiver receiver;

    ConnectivityStateReceiver$ConnectivityStateChangedEvent(ConnectivityStateReceiver receiver, boolean connected) {
        this.receiver = receiver;
        this.connected = connected;
    }
}
