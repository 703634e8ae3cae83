/*
 * An issue for a mandatory app that is not installed, with its own title and description; the
 * companion lists such issues through one shared checker and returns them keyed.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import app.license.LicenseController

class MissingMandatoryAppIssue(
    key: String,
    type: IssueType,
    missingApp: MissingApp
) : MissingApplicationIssue(key, type, missingApp) {

    companion object {
        @JvmField
        val companion = MissingMandatoryAppChecker()

        @JvmStatic
        @Synchronized
        fun getMandatoryMissingApps(
            categoryFilter: AppCategoryFilter,
            licenseController: LicenseController
        ): Map<String, Issue> =
            companion.findNotInstalledApps(categoryFilter, licenseController)
    }

    @StringRes
    override fun getTitleRes(): Int = StringResourceIds.issue_missing_mandatory_application_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_missing_mandatory_application_description
}
