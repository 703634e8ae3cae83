/*
 * An issue for a recommended app that is not installed, with its own title and description; the
 * companion collects such issues through a shared provider.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import app.license.LicenseController

class MissingRecommendedApplicationIssue(
    key: String,
    type: IssueType,
    missingApp: MissingApp
) : MissingApplicationIssue(key, type, missingApp) {

    companion object {
        @JvmField
        val companion = NotInstalledAppIssueProvider()

        @JvmStatic
        @Synchronized
        fun getRecommendedMissingApps(
            categoryFilter: AppCategoryFilter,
            licenseController: LicenseController
        ): Map<String, Issue> =
            companion.collectNotInstalledAppIssues(categoryFilter, licenseController)
    }

    @StringRes
    override fun getTitleRes(): Int = StringResourceIds.issue_missing_recommended_application_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_missing_recommended_application_description
}
