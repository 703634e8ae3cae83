/*
 * A mandatory-app issue for an app whose version does not match, with its own title and
 * description; the install button, summary and solve come from MissingApplicationIssue. The
 * companion's getMismatchedApps hands the filter and license controller to one shared checker and
 * returns its map of issues by key.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import app.license.LicenseController

class MandatoryAppVersionMismatchIssue(
    key: String,
    type: IssueType,
    missingApp: MissingApp
) : MissingApplicationIssue(key, type, missingApp) {

    companion object {
        /**
         * One checker instance shared by every call.
         */
        @JvmField
        val companion = MandatoryAppVersionMismatchChecker()

        /**
         * Not synchronized here: IssueController takes the lock on this class while it asks.
         */
        @JvmStatic
        fun getMismatchedApps(
            categoryFilter: AppCategoryFilter,
            licenseController: LicenseController
        ): Map<String, Issue> =
            companion.findVersionMismatchApps(categoryFilter, licenseController)
    }

    @StringRes
    override fun getTitleRes(): Int =
        StringResourceIds.issue_mandatory_application_wrong_version_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_mandatory_application_wrong_version_description
}
