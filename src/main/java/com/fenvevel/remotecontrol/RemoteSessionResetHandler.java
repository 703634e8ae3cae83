package com.fenvevel.remotecontrol;

import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;
import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState;

/**
 * Puts the remote-control feature back to its idle state when a session ends: the pending request
 * is forgotten, the connection is marked disconnected and the session's alarms are cancelled.
 */
public final class RemoteSessionResetHandler {
    private final RemoteSessionStore sessionStore;
    private final RemoteSessionConnectionStateHolder connectionStateHolder;
    private final EventScheduler eventScheduler;

    public RemoteSessionResetHandler(RemoteSessionStore sessionStore,
            RemoteSessionConnectionStateHolder connectionStateHolder, EventScheduler eventScheduler) {
        this.sessionStore = sessionStore;
        this.connectionStateHolder = connectionStateHolder;
        this.eventScheduler = eventScheduler;
    }

    public void reset() {
        sessionStore.clearPendingRequest();
        connectionStateHolder.updateState(RemoteSessionConnectionState.Disconnected);
        eventScheduler.cancelEvent(EventType.RdpRequestShowAgain);
        eventScheduler.cancelEvent(EventType.RdpSessionExpired);
    }
}
