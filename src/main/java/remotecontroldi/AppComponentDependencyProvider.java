package remotecontroldi;

import app.core3.ApplicationComponent;

/**
 * Hands one dependency of the application component to the remote-control component, chosen by
 * id: 0 the background coroutine dispatcher, 1 the application context, 2 the network state,
 * 3 a task that starts a synchronisation with the administration server, 6 the endpoint state of
 * that synchronisation, 4 the alarm event scheduler, 5 the application settings, 7 the notification
 * manager, 8 the clock, 9 the licence controller, 10 the device id provider, 11 the device info.
 * Each get() asks the application component again.
 */
public final class AppComponentDependencyProvider implements dagger.internal.Provider<Object> {
    public final ApplicationComponent component;
    public final int id;

    public AppComponentDependencyProvider(ApplicationComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return component.ioDispatcherProvider.get();
            case 1:
                return component.context;
            case 2:
                return component.networkProvider.get();
            case 3: {
                com.evvania.endpoint.SyncManager syncManager = component.endpointProvider.get();
                return (Runnable) () -> syncManager.startSync(false);
            }
            case 6:
                return component.endpointProvider.get();
            case 4:
                return component.getEventScheduler();
            case 5:
                return component.appSettingsProvider.get();
            case 7:
                return component.notificationManagerProvider.get();
            case 8:
                return component.newTimeHelper();
            case 9:
                return component.licenseControllerProvider.get();
            case 10:
                return component.deviceIdProvider.get();
            case 11:
                return component.deviceInfoProvider.get();
            default:
                throw new AssertionError(id);
        }
    }
}
