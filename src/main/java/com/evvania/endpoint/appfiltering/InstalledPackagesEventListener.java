package com.evvania.endpoint.appfiltering;

import app.packages.AppEvent;
import com.evvania.events.EventHandler;

/**
 * Hands package events to {@link InstalledPackagesEventFunction}, which schedules a missing-apps
 * check when a mandatory or recommended app is removed or changed. Other events are ignored.
 */
final class InstalledPackagesEventListener implements EventHandler {
    private final InstalledPackagesEventFunction function;

    InstalledPackagesEventListener(MissingAppsMonitor monitor) {
        this.function = new InstalledPackagesEventFunction(monitor);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof AppEvent) {
            function.invoke((AppEvent) event);
        }
    }
}
