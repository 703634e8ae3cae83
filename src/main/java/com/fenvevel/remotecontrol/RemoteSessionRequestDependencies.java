package com.fenvevel.remotecontrol;

import javax.inject.Provider;

/**
 * What the remote session request screen is built from: the reset handler of the session, the
 * application context, the synchronisation with the administration server (its licence state),
 * the clock, the notification manager and the background dispatcher.
 */
public final class RemoteSessionRequestDependencies {
    public final Provider<?> resetHandlerProvider;
    public final Provider<?> contextProvider;
    public final Provider<?> licenseControllerProvider;
    public final Provider<?> clockProvider;
    public final Provider<?> notificationManagerProvider;
    public final Provider<?> dispatcherProvider;

    public RemoteSessionRequestDependencies(Provider<?> resetHandlerProvider, Provider<?> contextProvider,
            Provider<?> licenseControllerProvider, Provider<?> clockProvider,
            Provider<?> notificationManagerProvider, Provider<?> dispatcherProvider) {
        this.resetHandlerProvider = resetHandlerProvider;
        this.contextProvider = contextProvider;
        this.licenseControllerProvider = licenseControllerProvider;
        this.clockProvider = clockProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }
}
