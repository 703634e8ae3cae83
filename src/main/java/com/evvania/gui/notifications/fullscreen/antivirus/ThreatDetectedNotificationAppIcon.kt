package com.evvania.gui.notifications.fullscreen.antivirus

import android.widget.RemoteViews
import com.evvania.R
import com.evvania.kmsshared.settings.DetailedThreatInfo
import icons.IconDecoder.decode as loadIcon
import androidx.core.graphics.drawable.toBitmap

/**
 * Updates app icon widget
 *
 * @receiver [ThreatDetectedNotification]
 * @param threatInfo to get icon from
 * @param customView to 'find view by' on
 * @param update to commit
 */
internal suspend fun ThreatDetectedNotification.updateAppIcon(
    threatInfo: DetailedThreatInfo,
    customView: RemoteViews,
    update: () -> Unit
) {
    // Throws NullPointerException when packageName is null, before any icon loading or update.
    val packageName = threatInfo.packageName!!
    val keepWorkProfile = threatInfo.isWorkProfileThreat
    val key = threatAppInfoManager.getAppIcon(packageName, keepWorkProfile)
    // The loaded icon is turned into a bitmap because the image is set with setImageViewBitmap.
    customView.setImageViewBitmap(
        R.id.av_action_app_icon, loadIcon(key, context.resources, iconOptions)?.toBitmap()
    )
    update()
}
