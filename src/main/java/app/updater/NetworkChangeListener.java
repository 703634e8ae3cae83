/*
 * One-shot listener that waits for connectivity before starting an update. The NotificationHelper
 * carries the builder, the start callback and the context that are needed once the network
 * returns.
 */
package app.updater;

import android.content.Context;

import app.logging.UpdateStartCallback;
import app.messaging.NotificationHelper;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.impl.NetworkStateNotifierBase;
import ksn.discovery.ContentInfoBuilder;
import network.NetworkStateListener;

public final class NetworkChangeListener implements NetworkStateListener {
    public final NotificationHelper holder;
    public final NetworkStateNotifierBase notifier;

    public NetworkChangeListener(NotificationHelper notificationHelper, NetworkStateNotifierBase networkStateNotifier) {
        this.holder = notificationHelper;
        this.notifier = networkStateNotifier;
    }

    @Override // network.NetworkStateListener
    public final void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState) {
        // Any state other than Disconnected counts as usable.
        if (networkState != NetworkStateNotifierInterface.NetworkState.Disconnected) {
            // The listener removes itself before starting the update, so a later state change
            // cannot start it a second time.
            this.notifier.removeListener(this);
            NotificationHelper notificationHelper = this.holder;
            ContentInfoBuilder contentInfoBuilder = (ContentInfoBuilder) notificationHelper.holder;
            UpdateStartCallback callback = (UpdateStartCallback) notificationHelper.source;
            // The helper's generic fields are cast to their expected types. Their contents must
            // match, or a ClassCastException is thrown here.
            ContentInfoBuilder.start(contentInfoBuilder, (Context) notificationHelper.target, callback);
        }
    }
}
