package com.evvania.endpoint.appfiltering;

/** A change of an installed app that app filtering and the compliance checks react to. */
public abstract class AppFilteringEvent {
    public final String packageName;

    protected AppFilteringEvent(String packageName) {
        this.packageName = packageName;
    }
}
