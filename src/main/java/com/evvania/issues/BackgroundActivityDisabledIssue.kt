/*
 * Defines a warning issue for disabled background activity in the DeviceSecurity area. It is
 * constructed directly with the controller that solve uses to open the permission editor.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.permissions.BackgroundActivityPermissionController

internal class BackgroundActivityDisabledIssue(
    private val permissionRequester: BackgroundActivityPermissionController
) : AbstractIssue(
    BackgroundActivityDisabledIssue::class.java.name,
    IssueType.Warning
) {

    public override fun getTitleRes(): Int {
        return StringResourceIds.issue_background_activity_disabled_title
    }

    override fun getDescriptionRes(): Int {
        return StringResourceIds.issue_background_activity_disabled_description
    }

    public override fun getFunctionalArea(): FunctionalArea {
        return FunctionalArea.DeviceSecurity
    }

    public override fun getSolveButtonRes(): Int {
        return StringResourceIds.issue_solve_button_allow
    }

    override fun getCategory(): IssueCategory {
        return IssueCategory.DangerousSettings
    }

    public override fun solve(activity: FragmentActivity) {
        // Solving ignores the activity argument; the controller opens the editor on its own.
        permissionRequester.openPermissionEditor()
    }
}
