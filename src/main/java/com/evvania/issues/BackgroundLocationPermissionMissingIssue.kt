/*
 * Reports missing background-capable location permission on an administered device and tells the
 * issue UI how to present and resolve it. The create factory decides whether the issue exists and
 * how severe it is, using registration state, managed configuration use, the SDK level and the
 * granted permissions. It returns null when there is nothing to report. An instance then supplies
 * fixed text resources, category and functional area, and offers two solve paths: the app details
 * screen, and on R and above an instruction screen.
 */
package com.evvania.issues

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.dorrarex.issues.LocationInstructionActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.SyncListener
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import app.intents.IntentHelper
import app.logging.Logger2
import app.log.LogSink
import app.galrevan.ManagedConfigurationsController

class BackgroundLocationPermissionMissingIssue(type: IssueType)
    : AbstractIssue(BackgroundLocationPermissionMissingIssue::class.java.simpleName, type) {
    /**
     * Used only by solveAdditional to tag its warning.
     */
    private val LOG_TAG = requireNotNull(BackgroundLocationPermissionMissingIssue::class.simpleName)

    companion object {
        @JvmStatic
        fun create(
            permissionChecker: PermissionListener,
            managedConfigurationsController: ManagedConfigurationsController,
            endpointService: SyncListener,
        ): BackgroundLocationPermissionMissingIssue? {
            val isAdministered = endpointService.isRegistered
            // An unregistered endpoint or active managed configurations suppress the issue
            // entirely, whatever the permission state.
            if (!isAdministered || managedConfigurationsController.isUsingManagedConfigurations) {
                return null
            }
            if (!permissionChecker.isTagGranted(Tag.Location)) {
                // On R exactly, a granted fine location permission only lowers severity to
                // Warning; without it the issue is Critical.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                    val type = if (permissionChecker.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) IssueType.Warning
                    else IssueType.Critical
                    return BackgroundLocationPermissionMissingIssue(type)
                }
                // Above R, missing either background or coarse location is Critical. If both are
                // granted while the Location tag still isn't, the method falls through to null,
                // and below R it always does.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && (!permissionChecker.isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) || !permissionChecker.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    return BackgroundLocationPermissionMissingIssue(IssueType.Critical)
                }
            }
            return null
        }
    }

    public override fun isSolvable(): Boolean {
        return true
    }

    override fun getFunctionalArea(): FunctionalArea {
        return FunctionalArea.AntiTheft
    }

    override fun isIgnored(): Boolean {
        return false
    }

    public override fun getDetails(): String {
        return context.getString(StringResourceIds.issues_location_instruction_button_title)
    }

    public override fun getTitleRes(): Int {
        return StringResourceIds.issues_location_permission_missing_title
    }

    public override fun getDescriptionRes(): Int {
        return StringResourceIds.issues_location_permission_missing_description
    }

    public override fun getSolveButtonRes(): Int {
        return StringResourceIds.issue_solve_button_allow
    }

    override fun getCategory(): IssueCategory {
        return IssueCategory.DangerousSettings
    }

    public override fun solveAdditional(activity: FragmentActivity) {
        // create never returns an instance below R, so this branch only warns through every
        // registered sink instead of opening a screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intent = Intent(activity, LocationInstructionActivity::class.java)
            activity.startActivity(intent)
        } else {
            val tag = Logger2.createTag(LOG_TAG)
            // The sinks value is cast to Set<*> and each element to LogSink, so a value of any
            // other type throws ClassCastException here.
            for (sink in Logger2.getInstance().sinks as Set<*>) {
                (sink as LogSink).warn(tag, "Background location issue is displayed on device below Android R", null)
            }
        }
    }

    public override fun solve(activity: FragmentActivity) {
        IntentHelper.openAppDetails(activity)
    }
}
