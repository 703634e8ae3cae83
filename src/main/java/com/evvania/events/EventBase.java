package com.evvania.events;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Supplies the executor on which event repositories deliver their events. ProtectionEvent and
 * ScanEvent are built from one.
 */
public interface EventBase {
    ScheduledExecutorService getExecutor();
}
