package connection;

import com.fenvevel.remotecontrol.RemoteSessionConnectionStateHolder;

import javax.inject.Provider;

/**
 * Builds the connection state holder of the remote session. The network state, the device info,
 * the device id and the media projection manager are kept here for the screen-sharing connection
 * that is opened from this state.
 */
public final class ConnectionFactory implements dagger.internal.Provider<RemoteSessionConnectionStateHolder> {
    public final Provider<?> networkProvider;
    public final Provider<?> deviceInfoProvider;
    public final Provider<?> deviceIdProvider;
    public final Provider<?> mediaProjectionManagerProvider;

    public ConnectionFactory(Provider<?> networkProvider, Provider<?> deviceInfoProvider,
            Provider<?> deviceIdProvider, Provider<?> mediaProjectionManagerProvider) {
        this.networkProvider = networkProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.mediaProjectionManagerProvider = mediaProjectionManagerProvider;
    }

    @Override
    public RemoteSessionConnectionStateHolder get() {
        return new RemoteSessionConnectionStateHolder();
    }
}
