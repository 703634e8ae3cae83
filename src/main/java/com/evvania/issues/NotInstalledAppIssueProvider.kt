/*
 * Builds issues, keyed by string, for recommended apps that are not installed, but only when the
 * license allows app control; otherwise it returns an empty map. The call locks on the provider
 * instance.
 */
package com.evvania.issues

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import com.evvania.licensing.LicensedAction
import app.license.LicenseController

class NotInstalledAppIssueProvider {

    @Synchronized
    fun collectNotInstalledAppIssues(
        infoManager: AppCategoryFilter,
        licenseController: LicenseController
    ): Map<String, Issue> {
        if (licenseController.licenseInfo.isAllowed(LicensedAction.AppControl)) {
            // The cast assumes the filter returns a Set of MissingApp. Entries with any reason
            // other than NotInstalled are dropped.
            val unw = (infoManager.getCategoriesByType(AppControlType.Recommended) as Set<MissingApp>)
                .filter { it.reason == MissingApp.Reason.NotInstalled }
            return MissingApplicationIssue.createIssues(
                MissingApplicationIssue.MissingAppType.Recommended,
                unw,
                "com.evvania.issues.MissingRecommendedApplicationIssue",
                MissingApp.Reason.NotInstalled
            )
        }
        return emptyMap()
    }
}
