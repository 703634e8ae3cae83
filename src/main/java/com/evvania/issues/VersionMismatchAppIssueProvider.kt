/*
 * Builds issues for recommended apps whose reason is VersionMismatch, passing the matching issue
 * class name to MissingApplicationIssue.createIssues. It returns an empty map when app control is
 * not licensed, and the method locks on the provider instance.
 */
package com.evvania.issues

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import com.evvania.licensing.LicensedAction
import app.license.LicenseController

class VersionMismatchAppIssueProvider {

    @Synchronized
    fun collectVersionMismatchAppIssues(infoManager: AppCategoryFilter, licenseController: LicenseController)
            : Map<String, Issue> {
        if (licenseController.licenseInfo.isAllowed(LicensedAction.AppControl)) {
            // Only the Recommended type is queried, so categories of other types never reach this
            // filter.
            val unw = (infoManager.getCategoriesByType(AppControlType.Recommended) as Set<MissingApp>)
                .filter { it.reason == MissingApp.Reason.VersionMismatch }
            return MissingApplicationIssue.createIssues(
                MissingApplicationIssue.MissingAppType.Recommended,
                unw,
                "com.evvania.issues.RecommendedAppVersionMismatchIssue",
                MissingApp.Reason.VersionMismatch
            )
        }

        return emptyMap()
    }
}
