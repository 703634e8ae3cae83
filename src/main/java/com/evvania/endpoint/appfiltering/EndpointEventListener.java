package com.evvania.endpoint.appfiltering;

import com.evvania.endpoint.EndpointStateChangedEvent;
import com.evvania.events.EventHandler;

/**
 * Schedules a missing-apps check when the link to the administration server changes state. Other
 * endpoint events are ignored.
 */
final class EndpointEventListener implements EventHandler {
    private final MissingAppsMonitor monitor;

    EndpointEventListener(MissingAppsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof EndpointStateChangedEvent) {
            monitor.scheduleCheck();
        }
    }
}
