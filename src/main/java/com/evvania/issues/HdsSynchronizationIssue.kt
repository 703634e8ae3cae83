/*
 * Defines a synchronization warning that always reports itself as ignored, whose solve does
 * nothing and whose button reads hide. create returns an instance only when an HDS workspace
 * exists and the sync manager's address checks pass, otherwise null.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.SyncListener
import com.evvania.endpoint.SyncManager
import app.hds2.HdsSyncer

class HdsSynchronizationIssue :
    AbstractIssue("HdsSynchronizationIssue", IssueType.Warning) {

    override fun solve(activity: FragmentActivity) {}

    override fun isIgnored(): Boolean = true

    override fun getCategory(): IssueCategory = IssueCategory.Sync

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.Synchronization

    @StringRes
    override fun getTitleRes(): Int =
        StringResourceIds.issue_security_center_inaccessible_or_incorrect_settings_via_hds_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_security_center_inaccessible_or_incorrect_settings_via_hds_description

    @StringRes
    override fun getSolveButtonRes(): Int = StringResourceIds.issue_button_hide

    companion object {
        /**
         * Because && binds tighter than ||, the test is: workspace present and (security center
         * address present, or last sync not at the same address while the last attempt was). The
         * cast to SyncManager throws ClassCastException for any other SyncListener.
         */
        @JvmStatic
        fun create(
            hdsConfigurationsController: HdsSyncer,
            endpointService: SyncListener
        ): HdsSynchronizationIssue? =
            if (hdsConfigurationsController.hasWorkspace() &&
                ((endpointService as SyncManager).hasSecurityCenterAddress()
                        || !endpointService.isLastSyncSameAddress()
                        && endpointService.isLastAttemptSameAddress)
            ) HdsSynchronizationIssue()
            else null
    }
}
