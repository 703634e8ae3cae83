/*
 * Defines a warning issue for restricted connectivity, in the UpdHostsNotAvailable category.
 * Solving opens a help URL built by HelpLinks through UiUtils.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import help.HelpLinks
import app.antivirus2.UiUtils

internal class DnsConnectivityIssue() : AbstractIssue(DnsConnectivityIssue::class.java.name, IssueType.Warning) {

    public override fun getTitleRes(): Int {
        return StringResourceIds.issue_connectivity_restriction_title
    }

    public override fun getDescriptionRes(): Int {
        return StringResourceIds.issue_connectivity_restriction_description
    }

    public override fun getFunctionalArea(): FunctionalArea {
        return FunctionalArea.DeviceSecurity
    }

    public override fun getSolveButtonRes(): Int {
        return StringResourceIds.issue_connectivity_restriction_title_solve_btn
    }

    override fun getCategory(): IssueCategory {
        return IssueCategory.UpdHostsNotAvailable
    }

    public override fun solve(activity: FragmentActivity) {
        // The inherited context is read once, and the same instance is handed to both the URL
        // builder and openUri.
        val context = context
        UiUtils.openUri(context, HelpLinks.urlBuilder.buildHelpUrl(context))
    }
}
