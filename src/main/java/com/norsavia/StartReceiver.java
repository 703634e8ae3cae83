package com.norsavia;

import app.storage.StorageUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavia.impl.NorsaViaImpl;

/**
 * Starts SdkService on any broadcast it receives, but only when the SDK is not initialized and
 * StorageUtils.hasSdkService is true.
 */
public final class StartReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!NorsaViaImpl.getInstance().initialized && StorageUtils.hasSdkService(context)) {
            SdkService.start(context);
        }
    }
}
