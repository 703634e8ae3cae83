/*
 * Receives Firebase messages and tokens, but both callbacks do nothing when ProvisioningHelper
 * reports provisioning support. Otherwise any message, whatever its payload, asks the lazily
 * resolved SyncManager for a sync with false as its argument, and a new token restarts FCM
 * registration.
 */
package com.dorrarex.fcm;

import app.updater2.ByteBufferHandler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;

public class KesFcmListenerService extends FirebaseMessagingService {
    public static final ByteBufferHandler endpointSyncer;

    static {
        // The holder's value is a dagger Lazy, so the sync listener is resolved on first use and
        // then reused; reading appComponent here needs it built before this class loads.
        ByteBufferHandler holder = new ByteBufferHandler(15, false);
        holder.value = dagger.internal.DoubleCheck.lazy(KisMainIntents.appComponent.syncListenerProvider);
        endpointSyncer = holder;
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        if (ProvisioningHelper.isProvisioningSupported()) {
            return;
        }
        ((SyncManager) (SyncListener) ((dagger.Lazy) endpointSyncer.value).get()).requestSync(false);
    }

    @Override
    public final void onNewToken(String token) {
        if (ProvisioningHelper.isProvisioningSupported()) {
            return;
        }
        FcmRegistrationTask.startRegistration(this);
    }
}
