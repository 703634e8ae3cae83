package com.dorrarex.platform.components.notificationlistener.impl;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * Access to notifications for the app's notification listener: whether the user granted it and
 * the settings screen where it is granted.
 */
public final class NotificationServicePermissionHelperImpl {
    public final Context context;

    public NotificationServicePermissionHelperImpl(Context context) {
        this.context = context;
    }

    /** The system screen listing the apps that may read notifications. */
    public Intent intent() {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The user has granted this app access to notifications. */
    public boolean isAccessGranted() {
        return NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }
}
