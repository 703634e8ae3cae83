/*
 * Listens for the platform's application-restrictions-changed broadcast and tells the managed
 * configurations controller to emit an update with code 5. Broadcasts with any other action are
 * ignored.
 */
package com.evvania.appconfig;

import dagger.internal.Preconditions;

import com.evvania.KisMainIntents;

import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.galrevan.ManagedConfigurationsHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestrictionsChangedReceiver extends BroadcastReceiver {
    public final ManagedConfigurationsHolder restrictionsStore;

    public RestrictionsChangedReceiver() {
        // The no-argument constructor takes the holder from the static app component.
        // Preconditions.checkNotNull throws NullPointerException if the holder is null.
        ManagedConfigurationsHolder holder = (ManagedConfigurationsHolder) KisMainIntents.appComponent.managedConfigurationsHolderProvider.get();
        Preconditions.checkNotNull(holder);
        this.restrictionsStore = holder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.APPLICATION_RESTRICTIONS_CHANGED".equals(intent.getAction())) {
            ((GalreVanController) (ManagedConfigurationsController) this.restrictionsStore.getManagedConfigurationsController().get()).emitUpdate(5);
        }
    }
}
