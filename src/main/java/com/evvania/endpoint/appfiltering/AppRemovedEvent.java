package com.evvania.endpoint.appfiltering;

/** An app was removed. */
public final class AppRemovedEvent extends AppFilteringEvent {
    public AppRemovedEvent(String packageName) {
        super(packageName);
    }
}
