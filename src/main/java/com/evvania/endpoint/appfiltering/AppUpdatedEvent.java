package com.evvania.endpoint.appfiltering;

/** An app was updated. */
public final class AppUpdatedEvent extends AppFilteringEvent {
    public AppUpdatedEvent(String packageName) {
        super(packageName);
    }
}
