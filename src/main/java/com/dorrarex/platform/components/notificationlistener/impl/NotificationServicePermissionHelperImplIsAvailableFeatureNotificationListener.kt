package com.dorrarex.platform.components.notificationlistener.impl

import android.app.ActivityManager
import android.os.Build
import androidx.core.content.ContextCompat

internal class NotificationServicePermissionHelperImplIsAvailableFeatureNotificationListener(
    private val helper: NotificationServicePermissionHelperImpl
) : () -> Boolean {

    override operator fun invoke(): Boolean {
        val activityManager = ContextCompat.getSystemService(helper.context, ActivityManager::class.java)
        // Available only if the settings intent resolves. On API 29 and lower, low-RAM devices are
        // excluded, and a missing ActivityManager counts as not low-RAM.
        return helper.intent().resolveActivity(helper.context.packageManager) != null &&
            (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || activityManager == null || !activityManager.isLowRamDevice)
    }
}
