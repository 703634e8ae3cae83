/*
 * Process-wide singleton that forwards a service locator init status code to one registered
 * observer, which each setObserver call replaces.
 */
package com.norsavia.internal;

public class ServiceLocatorStatusProvider {
    private static volatile ServiceLocatorStatusProvider sInstance;

    private ServiceLocatorStatusObserver mObserver;

    public static ServiceLocatorStatusProvider getInstance() {
        if (sInstance == null) {
            synchronized (ServiceLocatorStatusProvider.class) {
                if (sInstance == null) {
                    sInstance = new ServiceLocatorStatusProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * With no observer set, the code is dropped rather than kept for an observer set later.
     */
    public void handleInit(int errorCode) {
        if (mObserver != null) {
            mObserver.onInit(errorCode);
        }
    }

    public void setObserver(ServiceLocatorStatusObserver observer) {
        mObserver = observer;
    }
}
