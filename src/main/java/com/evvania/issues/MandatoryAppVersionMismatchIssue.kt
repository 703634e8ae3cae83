package com.evvania.issues

import androidx.annotation.StringRes
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.appfiltering.MissingApp

/**
 * Same install action and summary as its base class; only the title and description differ,
 * pointing to a wrong installed version.
 */
class MandatoryAppVersionMismatchIssue(
    key: String,
    type: IssueType,
    missingApp: MissingApp
) : MissingApplicationIssue(key, type, missingApp) {

    companion object {
        @JvmField
        val companion = MandatoryAppVersionMismatchChecker()
    }

    @StringRes
    override fun getTitleRes(): Int =
        StringResourceIds.issue_mandatory_application_wrong_version_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_mandatory_application_wrong_version_description
}
