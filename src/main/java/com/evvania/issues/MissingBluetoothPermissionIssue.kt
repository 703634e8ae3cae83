/*
 * A device-security warning that the Bluetooth permission is missing; solve asks for it through a
 * permission helper built on the app's IO executor, with the activity supplied by a lambda.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.permissions.Tag
import app.di.ComponentHolder

class MissingBluetoothPermissionIssue :
    AbstractIssue(issueName, IssueType.Warning) {

    override fun getCategory(): IssueCategory = IssueCategory.DangerousSettings

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.DeviceSecurity

    @StringRes
    override fun getTitleRes(): Int = StringResourceIds.issue_missing_bluetooth_permission_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_missing_bluetooth_permission_description

    @StringRes
    override fun getSolveButtonRes(): Int = StringResourceIds.issue_solve_button_allow

    override fun solve(activity: FragmentActivity) {
        ComponentHolder.daggerComponentsProvider
            .ioExecutor
            .createPermissionHelper { activity }
            .build()
            .requestPermission(Tag.Bluetooth)
    }

    companion object {
        /**
         * The class's simple name serves as the issue key; the class is named, so !! never throws.
         */
        @JvmField
        val issueName: String = MissingBluetoothPermissionIssue::class.simpleName!!
    }
}
