/*
 * Models a critical issue for a sync period that has been exceeded. create returns an instance
 * only when sync and updates are both enabled, the endpoint is not syncing, and it is licensed and
 * offline. The private constructor lets instances come only from create. solve and other callers
 * use the shared openLicenseScreen helper, which launches license activation.
 */
package com.evvania.issues

import activation.LicenseActivationLauncher
import androidx.fragment.app.FragmentActivity
import com.evvania.endpoint.EndpointLicenseState
import com.evvania.endpoint.EndpointState
import appcomponent.AppComponentHolder
import com.evvania.R
import routing.ActivityRouter
import sync.SyncSettings
import sync.SyncSettingsImpl
import updates.UpdateSettings
import updates.UpdateSettingsImpl

/**
 * The constructor is private, so create is the only way to build an instance, and its checks are
 * always applied.
 */
open class SyncPeriodExceededIssue private constructor() : AbstractIssue(
    ISSUE_ID,
    IssueType.Critical
) {

    override fun getCategory(): IssueCategory? = IssueCategory.Sync

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.Synchronization

    override fun getDescriptionRes(): Int {
        val descriptionRes: Int = R.string.issue_sync_period_exceeded_description
        return descriptionRes
    }

    override fun getSolveButtonRes(): Int = R.string.issue_solve_button_check

    override fun getTitleRes(): Int = R.string.issue_sync_period_exceeded_title

    override fun solve(activity: FragmentActivity) {
        openLicenseScreen(activity)
    }

    companion object {

        private val ISSUE_ID = SyncPeriodExceededIssue::class.java.name

        /**
         * Static so it can be called without an issue instance; it builds a fresh launcher from
         * the current app component.
         */
        @JvmStatic
        fun openLicenseScreen(activity: FragmentActivity) {
            val appComponent = AppComponentHolder.appComponent()
            LicenseActivationLauncher(
                ActivityRouter(activity, 1),
                appComponent.settingsProvider(),
                appComponent.settingsStore()
            ).launch()
        }

        @JvmStatic
        fun create(
            syncSettings: SyncSettings,
            updateSettings: UpdateSettings,
            licenseInfo: EndpointState
        ): SyncPeriodExceededIssue? {
            // The casts throw ClassCastException on other implementations. For example, a
            // licensed, offline endpoint that is currently syncing gives null, and so does any
            // case where sync or updates are disabled.
            return if (!(syncSettings as SyncSettingsImpl).isDisabled() &&
                !(updateSettings as UpdateSettingsImpl).isDisabled() &&
                !(licenseInfo as EndpointLicenseState).isSyncing &&
                licenseInfo.isLicensed &&
                licenseInfo.isOffline
            ) {
                SyncPeriodExceededIssue()
            } else null
        }
    }
}
