/*
 * Holds a single ApplicationBlockerImpl reference that is set once at construction.
 */
package com.evvania.endpoint.appfiltering;

public final class AppFilterWrapper {
    public final ApplicationBlockerImpl controller;

    public AppFilterWrapper(ApplicationBlockerImpl controller) {
        this.controller = controller;
    }
}
