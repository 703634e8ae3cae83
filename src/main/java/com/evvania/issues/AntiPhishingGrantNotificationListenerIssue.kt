/*
 * Defines a warning issue in the web filter area asking the user to grant notification listener
 * access for anti-phishing. The companion's createIfNeeded returns an instance only when
 * anti-phishing is enabled and access is not yet granted, and null otherwise. Pressing solve opens
 * the notification access screen from the given activity.
 */
package com.evvania.issues

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.evvania.antiphishing.notifications.ui.permission.AccessNotificationsActivity
import app.intents.IntentHelper
import com.dorrarex.platform.components.notificationlistener.impl.NotificationServicePermissionHelperImpl
import com.evvania.R
import com.evvania.kmsshared.settings.Settings

class AntiPhishingGrantNotificationListenerIssue : AbstractIssue(
    ISSUE_ID,
    IssueType.Warning
) {

    /**
     * Returns null, so this issue carries no category.
     */
    override fun getCategory(): IssueCategory? = null

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.WebFilter

    override fun getDescriptionRes(): Int = R.string.issue_antiphishing_notifications_description

    override fun getSolveButtonRes(): Int =
        R.string.issue_antiphishing_notifications__solve_btn

    override fun getTitleRes(): Int = R.string.issue_antiphishing_notifications_title

    override fun solve(activity: FragmentActivity) {
        val intent = Intent(
            activity,
            AccessNotificationsActivity::class.java
        )
        // IntentHelper adjusts the intent for starting as a new task; it has to run before
        // startActivity for its changes to apply.
        IntentHelper.ensureNewTask(activity, intent)
        activity.startActivity(intent)
    }

    companion object {

        /**
         * The ID is the fully qualified class name, so it changes if the class is renamed or
         * moved.
         */
        private val ISSUE_ID: String = AntiPhishingGrantNotificationListenerIssue::class.java.name

        /** Raised while anti-phishing is on and the notification listener has no access. */
        @JvmStatic
        fun createIfNeeded(settings: Settings, context: Context): AntiPhishingGrantNotificationListenerIssue? =
            if (settings.antiPhishingSettings.isFeatureEnabled && !NotificationServicePermissionHelperImpl(context).isAccessGranted()) {
                // Builds a new instance on each qualifying call.
                AntiPhishingGrantNotificationListenerIssue()
            } else {
                null
            }
    }
}
