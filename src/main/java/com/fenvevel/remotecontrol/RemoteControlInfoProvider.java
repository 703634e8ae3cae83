package com.fenvevel.remotecontrol;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The state of the current remote-control session: the request of the administrator that is
 * still waiting for the user's answer, or null when none is pending.
 */
public final class RemoteControlInfoProvider {
    public final AtomicReference<Object> requestInfoHolder = new AtomicReference<>();
}
