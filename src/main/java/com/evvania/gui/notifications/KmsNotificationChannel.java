/*
 * Defines each notification channel the app uses as an enum constant. Each constant holds a
 * channel id string, an importance level, badge, light and Do-Not-Disturb flags, and string
 * resource ids for the name and description. getNotificationChannel turns a constant into a
 * framework NotificationChannel, resolving the texts through the given Context. The returned
 * object is not registered here, so the caller must pass it to the NotificationManager. The id
 * strings are the same literals that NotificationId uses to route each notification to a channel.
 */
package com.evvania.gui.notifications;

import app.bridge.NotificationChannelBridge;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.dorrarex.view.StringResourceIds;

@TargetApi(Build.VERSION_CODES.O)
public enum KmsNotificationChannel {
    /**
     * Low importance with badge, lights and DND bypass all off: the quietest channel.
     */
    Scan(
            "SCAN_CHANNEL_ID",
            NotificationManager.IMPORTANCE_LOW,
            false,
            false,
            false,
            StringResourceIds.notification_channel_scan_name,
            StringResourceIds.notification_channel_scan_description
    ),

    /**
     * High importance with lights on, but no badge and no DND bypass.
     */
    Control(
            "CONTROL_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            false,
            true,
            false,
            StringResourceIds.notification_channel_control_name,
            StringResourceIds.notification_channel_control_description
    ),

    Antivirus(
            "ANTIVIRUS_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            true,
            true,
            true,
            StringResourceIds.notification_channel_antivirus_name,
            StringResourceIds.notification_channel_antivirus_description
    ),

    /**
     * Low importance, yet unlike Scan it bypasses Do Not Disturb.
     */
    Foreground(
            "FOREGROUND_CHANNEL_ID",
            NotificationManager.IMPORTANCE_LOW,
            false,
            false,
            true,
            StringResourceIds.notification_channel_foreground_name,
            StringResourceIds.notification_channel_foreground_description
    ),
    AutoStartPermission(
            "PERMISSION_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            true,
            true,
            true,
            StringResourceIds.notification_channel_missing_permission_name,
            StringResourceIds.notification_channel_missing_permission_description
    ),

    AppMaintenance(
            "APP_MAINTENANCE_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            true,
            true,
            true,
            StringResourceIds.notification_channel_app_maintaince_name,
            StringResourceIds.notification_channel_app_maintaince_description
    ),

    ComplianceControl(
            "COMPLIANCE_CONTROL_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            true,
            true,
            true,
            StringResourceIds.notification_channel_compliance_control_name,
            StringResourceIds.notification_channel_compliance_control_description
    ),

    AdminMessage(
            "ADMIN_MESSAGE_ID",
            NotificationManager.IMPORTANCE_HIGH,
            true,
            true,
            true,
            StringResourceIds.notification_channel_admin_message_name,
            StringResourceIds.notification_channel_admin_message_description
    );

    private final String mId;
    private final int mImportance;
    private final int mName;
    private final int mDescription;
    private final boolean mBadge;
    private final boolean mLight;
    /**
     * Not a constructor argument: every constant gets Notification.VISIBILITY_PUBLIC.
     */
    private final int mLockScreenVisibility;
    private final boolean mBypassDnd;

    /**
     * The three booleans come in the order badge, lights, bypass DND. For example, Control's
     * false, true, false means no badge, lights on, no bypass.
     */
    KmsNotificationChannel(
            String id,
            int importance,
            boolean showBadge,
            boolean light,
            boolean bypassDnd,
            int nameResId,
            int descResId
    ) {
        mId = id;
        mName = nameResId;
        mImportance = importance;
        mBadge = showBadge;
        mLight = light;
        mLockScreenVisibility = Notification.VISIBILITY_PUBLIC;
        mBypassDnd = bypassDnd;
        mDescription = descResId;
    }

    /**
     * Builds a fresh channel on each call, resolving the name and description through the supplied
     * context so they follow its locale.
     */
    public NotificationChannel getNotificationChannel(Context context) {
        String name = context.getString(mName);
        String description = context.getString(mDescription);
        NotificationChannelBridge.prepare();
        // The bridge takes importance first, then id and name, an order that differs from the
        // framework constructor.
        NotificationChannel channel = NotificationChannelBridge.createChannel(mImportance, mId, name);
        channel.setDescription(description);
        channel.setShowBadge(mBadge);
        channel.enableLights(mLight);
        channel.setLockscreenVisibility(mLockScreenVisibility);
        channel.setBypassDnd(mBypassDnd);
        return channel;
    }
}
