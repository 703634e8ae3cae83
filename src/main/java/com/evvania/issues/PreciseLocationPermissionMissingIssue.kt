/*
 * Represents a warning raised when background and approximate location are granted but precise
 * location is not, and asks the user to grant it. The companion factory decides whether the issue
 * applies, and solve requests the location permission through a permission helper tied to the
 * given activity.
 */
package com.evvania.issues

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.SyncListener
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import app.di.ComponentHolder
import app.galrevan.ManagedConfigurationsController

class PreciseLocationPermissionMissingIssue(
    id: String,
    whenOccurred: IssueType
) : AbstractIssue(id, whenOccurred) {
    override fun getTitleRes() = StringResourceIds.issues_precise_location_title

    override fun getDescriptionRes() = StringResourceIds.issues_precise_location_description

    /**
     * Builds a permission helper from the shared component holder that reads the activity through
     * a lambda, then requests the permissions grouped under Tag.Location.
     */
    override fun solve(activity: FragmentActivity) {
        ComponentHolder.daggerComponentsProvider.ioExecutor
            .createPermissionHelper { activity }
            .build()
            .requestPermission(Tag.Location)
    }

    override fun getSolveButtonRes() = StringResourceIds.issue_solve_button_allow

    override fun isIgnored() = false

    override fun getCategory() = IssueCategory.DangerousSettings

    override fun getFunctionalArea() = FunctionalArea.AntiTheft

    companion object {
        @JvmStatic
        fun create(
            permissionChecker: PermissionListener,
            managedConfigurationsController: ManagedConfigurationsController,
            endpointService: SyncListener
        ): PreciseLocationPermissionMissingIssue? {
            // Conditions are checked in order and the first match returns null. For example, on
            // API 31 with a registered endpoint, no managed configurations, background and coarse
            // granted and fine denied, every branch falls through to else.
            return when {
                // R is API 30, so the issue only applies on Android 12 and later.
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.R -> null
                !endpointService.isRegistered -> null
                managedConfigurationsController.isUsingManagedConfigurations -> null
                !permissionChecker.isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> null
                !permissionChecker.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) -> null
                permissionChecker.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) -> null
                else -> PreciseLocationPermissionMissingIssue(
                    PreciseLocationPermissionMissingIssue::class.java.simpleName,
                    IssueType.Warning
                )
            }
        }
    }
}
