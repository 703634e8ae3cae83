package com.dorrarex.kts.antitheft;

import android.app.PendingIntent;

/** Shows the notification that tells the user an anti-theft command has been run. */
public interface AntiTheftNotificationHolder {

    void showCommandNotification(String title, PendingIntent contentIntent);
}
