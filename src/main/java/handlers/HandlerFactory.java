package handlers;

import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.fenvevel.remotecontrol.RemoteSessionConnectionStateHolder;
import com.fenvevel.remotecontrol.RemoteSessionResetHandler;
import com.fenvevel.remotecontrol.RemoteSessionStore;

import javax.inject.Provider;

/**
 * Builds the reset handler of the remote session. The window manager is kept here for the
 * session's overlays.
 */
public final class HandlerFactory implements dagger.internal.Provider<RemoteSessionResetHandler> {
    private final Provider<?> sessionProvider;
    public final Provider<?> windowManagerProvider;
    private final Provider<?> connectionProvider;
    private final Provider<?> eventSchedulerProvider;

    public HandlerFactory(Provider<?> sessionProvider, Provider<?> windowManagerProvider,
            Provider<?> connectionProvider, Provider<?> eventSchedulerProvider) {
        this.sessionProvider = sessionProvider;
        this.windowManagerProvider = windowManagerProvider;
        this.connectionProvider = connectionProvider;
        this.eventSchedulerProvider = eventSchedulerProvider;
    }

    @Override
    public RemoteSessionResetHandler get() {
        return new RemoteSessionResetHandler((RemoteSessionStore) sessionProvider.get(),
                (RemoteSessionConnectionStateHolder) connectionProvider.get(),
                (EventScheduler) eventSchedulerProvider.get());
    }
}
