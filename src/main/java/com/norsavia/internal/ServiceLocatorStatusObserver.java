/*
 * Receives the service locator's initialization status code from the status provider.
 */
package com.norsavia.internal;

public interface ServiceLocatorStatusObserver {
    void onInit(int initStatus);
}
