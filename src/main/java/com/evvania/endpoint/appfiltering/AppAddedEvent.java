package com.evvania.endpoint.appfiltering;

/** An app was added. */
public final class AppAddedEvent extends AppFilteringEvent {
    public AppAddedEvent(String packageName) {
        super(packageName);
    }
}
