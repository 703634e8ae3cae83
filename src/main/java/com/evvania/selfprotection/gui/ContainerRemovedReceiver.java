/*
 * Waits for the broadcast UninstallActivity registers it for while a Knox container is removed. On
 * receipt it unregisters itself and clears the activity's reference, so onDestroy does not
 * unregister it again, then advances the flow to ReadyToUninstall.
 */
package com.evvania.selfprotection.gui;

import android.content.Context;
import android.content.Intent;

import com.dorrarex.BaseDynamicBroadcastReceiver;

public final class ContainerRemovedReceiver extends BaseDynamicBroadcastReceiver {
    public final UninstallActivity activity;

    public ContainerRemovedReceiver(UninstallActivity uninstallActivity) {
        this.activity = uninstallActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        UninstallActivity uninstallActivity = this.activity;
        uninstallActivity.containerRemovedReceiver = null;
        uninstallActivity._state = UninstallActivity.State.ReadyToUninstall;
        uninstallActivity.advanceState();
    }
}
