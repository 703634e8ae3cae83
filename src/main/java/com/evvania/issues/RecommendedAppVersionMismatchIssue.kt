/*
 * Shows a recommended app whose installed version does not match, reusing MissingApplicationIssue
 * with its own title and description. The companion exposes a single shared provider that collects
 * these issues.
 */
package com.evvania.issues

import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.dorrarex.view.StringResourceIds
import app.license.LicenseController

class RecommendedAppVersionMismatchIssue(
    id: String,
    whenOccurred: IssueType,
    missingApp: MissingApp
) : MissingApplicationIssue(id, whenOccurred, missingApp) {
    override fun getTitleRes() = StringResourceIds.issue_recommended_application_version_mismatch_title

    override fun getDescriptionRes() = StringResourceIds.issue_recommended_application_version_mismatch_description

    companion object {
        /**
         * A single provider instance per class, exposed as a static field for Java callers.
         */
        @JvmField
        val checker = VersionMismatchAppIssueProvider()

        /**
         * Synchronizes on the companion object and delegates the whole collection to the shared
         * provider.
         */
        @JvmStatic
        @Synchronized
        fun getVersionMismatchApps(
            infoManager: AppCategoryFilter,
            licenseController: LicenseController
        ) = checker.collectVersionMismatchAppIssues(infoManager, licenseController)
    }
}
