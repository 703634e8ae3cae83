package com.evvania.gui.notifications.fullscreen.antivirus

import android.widget.RemoteViews
import com.evvania.R
import com.evvania.kmsshared.settings.DetailedThreatInfo

/**
 * Updates action description widget - loads the description for
 * [DetailedThreatInfo.packageName] and sets it. Then refreshes widget
 *
 * @receiver [ThreatDetectedNotification]
 * @param threatInfo to get label from
 * @param customView to 'find view by' on
 * @param update to commit
 */
internal suspend fun ThreatDetectedNotification.updateActionDescription(
    threatInfo: DetailedThreatInfo,
    customView: RemoteViews,
    update: () -> Unit
) {
    // Throws NullPointerException when packageName is null, before the view is changed or update
    // is called.
    val packageName = threatInfo.packageName!!
    val keepWorkProfile = threatInfo.isWorkProfileThreat
    val label = threatAppInfoManager.getAppLabel(packageName, keepWorkProfile)
    customView.setTextViewText(R.id.av_action_description, label)
    // Text set on customView takes effect only once update commits it.
    update()
}
