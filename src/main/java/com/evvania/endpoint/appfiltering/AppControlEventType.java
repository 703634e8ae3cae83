/*
 * Kinds of app-control events; newEvent wraps a constant into a postable AppControlEvent.
 */
package com.evvania.endpoint.appfiltering;

public enum AppControlEventType {
    Changed,
    MissingMandatoryAppsFound,
    MissingMandatoryAppsNotFound;

    public final AppControlEvent newEvent() {
        return new AppControlEvent(this);
    }
}
