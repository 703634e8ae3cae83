/*
 * A critical kiosk issue about apps missing for kiosk mode, keyed by its fully qualified class
 * name and with no category; it cannot be dismissed, and the solve behind its hide button does
 * nothing.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds

class KioskMissingAppsIssue :
    AbstractIssue("com.evvania.issues.KioskMissingAppsIssue", IssueType.Critical) {

    override fun getCategory(): IssueCategory? = null

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.Kiosk

    override fun isDismissable(): Boolean = false

    @StringRes
    override fun getTitleRes(): Int = StringResourceIds.issue_missing_apps_for_kiosk_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_missing_apps_for_kiosk_description

    @StringRes
    override fun getSolveButtonRes(): Int = StringResourceIds.issue_button_hide

    override fun solve(activity: FragmentActivity) {}
}
