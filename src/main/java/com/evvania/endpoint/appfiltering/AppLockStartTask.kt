/*
 * A Runnable that blocks one package. It picks a compliance reason from the launch restriction or,
 * for four listed email clients, from the email restriction. It then either hides the package when
 * running as profile owner or starts ApplicationLockService with the block details as extras.
 */
package com.evvania.endpoint.appfiltering

import android.content.Intent
import android.os.ResultReceiver
import app.executor.SecurityUtils as AppControlCategoryNames
import com.evvania.endpoint.appfiltering.gui.ApplicationLockService
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry

class AppLockStartTask(
    private val owner: ApplicationBlockerImpl,
    private val packageName: String,
    private val lastEmittedCategoryFullName: AppControlCategoryEntry?,
    private val uninstallDisallowed: Boolean,
    private val showRestrictionReason: Boolean,
    private val shouldSkipOnClose: Boolean,
    private val blockViewClosedReceiver: ResultReceiver
) : Runnable {
    override fun run() {
        // Stays null unless a restriction applies. The launch restriction wins, because the email
        // branch is reached only when the launch restriction is off.
        var complianceReason: String? = null
        val applicationControlSettings = owner
            .settings
            .administrationSettings
        if (applicationControlSettings.isAppsLaunchRestrictionApplied) {
            complianceReason =
                owner.settings.applicationControlSettings.appsLaunchRestrictionReason
        } else if (owner.settings.administrationSettings.isEmailRestrictionApplied) {
            // Email clients affected by the email restriction
            if (packageName in listOf(
                    "com.nitrodesk.droid20.nitroid",
                    "com.nitrodesk.nd3lm.nitroid",
                    "com.nitrodesk.mi.nitroid",
                    "com.nitrodesk.honey.nitroid"
                )
            ) {
                complianceReason =
                    owner.settings.applicationControlSettings.emailRestrictionReason
            }
        }

        // As profile owner the package is hidden instead of shown a lock screen, and no intent is
        // built on this path.
        if (owner.workProfileInfoProvider.isProfileOwner) {
            owner.applyHiddenState(packageName, true)
        } else {
            // Uninstall is offered only when both flags are false. For example, false/false gives
            // true, and false/true gives false.
            val allowUninstall = !uninstallDisallowed && !showRestrictionReason

            val entry = lastEmittedCategoryFullName
            // A null entry or null category leaves the category name null.
            val fullCategoryName = entry?.category?.let {
                AppControlCategoryNames.getCategoryName(it, owner.context)
            }
            val description = entry?.description
            val context = owner.context

            val intent = Intent()

            intent.putExtra("app_lock_activity_package", packageName)
            intent.putExtra("app_lock_allow_uninstall", allowUninstall)
            intent.putExtra("app_lock_category_name", fullCategoryName)
            intent.putExtra(
                "app_lock_category_admin_comment",
                description
            )
            // The reason is sent only when showRestrictionReason is set, so it can be null even
            // when a restriction applies.
            intent.putExtra(
                "app_lock_reason_compliance",
                if (showRestrictionReason) complianceReason else null
            )
            intent.putExtra(
                "app_lock_should_skip_on_close",
                shouldSkipOnClose
            )
            // The ResultReceiver is Parcelable, so it travels to the service as an extra.
            intent.putExtra(
                "app_lock_close_receiver",
                blockViewClosedReceiver
            )
            intent.setClass(context, ApplicationLockService::class.java)
            context.startService(intent)
        }
    }
}
