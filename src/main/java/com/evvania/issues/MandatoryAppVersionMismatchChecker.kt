/*
 * Collects the mandatory app-control entries whose reason is a version mismatch and turns them
 * into a map of issues, but only while the license allows app control. The entries are filtered,
 * then passed with a fixed issue id to MissingApplicationIssue.createIssues.
 */
package com.evvania.issues

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import com.evvania.licensing.LicensedAction
import app.license.LicenseController
import app.license.LicenseManager

class MandatoryAppVersionMismatchChecker {
    /**
     * Locks on this checker instance, so concurrent calls on one instance run one at a time.
     */
    @Synchronized
    fun findVersionMismatchApps(
        infoManager: AppCategoryFilter,
        licenseController: LicenseController
    ): Map<String, Issue> {
        // Without the AppControl licensed action, no categories are read and the caller gets an
        // empty map.
        if (!(licenseController as LicenseManager).licenseInfo.isActionAllowed(LicensedAction.AppControl)) {
            return emptyMap()
        }
        val apps = mutableListOf<MissingApp>()

        infoManager.getCategoriesByType(AppControlType.Mandatory)
            .forEach {
                // A null element makes the safe call yield null, which never equals
                // VersionMismatch, so it is skipped.
                if ((it as MissingApp?)?.reason == MissingApp.Reason.VersionMismatch) {
                    apps.add(it as MissingApp)
                }
            }

        return MissingApplicationIssue.createIssues(
            MissingApplicationIssue.MissingAppType.Mandatory,
            apps,
            "com.evvania.issues.MandatoryAppVersionMismatchIssue",
            MissingApp.Reason.VersionMismatch
        )
    }
}
