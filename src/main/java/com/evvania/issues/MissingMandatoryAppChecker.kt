/*
 * Finds mandatory apps reported as not installed and builds issues for them, provided the license
 * permits app control. Matching MissingApp entries are filtered from the mandatory categories and
 * handed to MissingApplicationIssue.createIssues.
 */
package com.evvania.issues

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import com.evvania.licensing.LicensedAction
import app.license.LicenseController
import app.license.LicenseManager

class MissingMandatoryAppChecker {
    @Synchronized
    fun findNotInstalledApps(
        infoManager: AppCategoryFilter,
        licenseController: LicenseController
    ): Map<String, Issue> {
        // An unlicensed AppControl action short-circuits to an empty map before the filter is
        // queried.
        if (!(licenseController as LicenseManager).licenseInfo.isActionAllowed(LicensedAction.AppControl)) {
            return emptyMap()
        }

        val apps = mutableListOf<MissingApp>()

        infoManager.getCategoriesByType(AppControlType.Mandatory)
            .forEach {
                // Only entries whose reason is NotInstalled pass; null elements compare as null
                // and are dropped.
                if ((it as MissingApp?)?.reason == MissingApp.Reason.NotInstalled) {
                    apps.add(it as MissingApp)
                }
            }

        return MissingApplicationIssue.createIssues(
            MissingApplicationIssue.MissingAppType.Mandatory,
            apps,
            "com.evvania.issues.MissingMandatoryAppIssue",
            MissingApp.Reason.NotInstalled
        )
    }
}
