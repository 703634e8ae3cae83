/*
 * Listens for package-removal broadcasts and passes each removed package name to a message
 * listener. The caller must invoke register, which ties the receiver to the application context
 * given at construction.
 */
package com.evvania.selfprotection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.gui.UninstallActivity;

import unnamed.MessageListener;

public class UninstallReceiver extends BroadcastReceiver {
    public final Context context;
    private final MessageListener callback;

    public UninstallReceiver(KMSApplication context, UninstallActivity callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a "package:com.example.app" URI, the encoded scheme-specific part is
        // "com.example.app". The package scheme in the filter means a data URI is expected.
        this.callback.onMessage(intent.getData().getEncodedSchemeSpecificPart());
    }

    public final void register() {
        // Takes the class lock, so registrations from any instance run one at a time.
        synchronized (UninstallReceiver.class) {
            IntentFilter removePackageIntentFilter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
            removePackageIntentFilter.addDataScheme("package");
            // Registers with the stored application context rather than the context passed to
            // onReceive.
            this.context.registerReceiver(this, removePackageIntentFilter);
        }
    }
}
