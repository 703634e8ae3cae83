/*
 * Models a critical issue for an expired license that is neither commercial nor trial. create
 * decides only from the license status, and passes the endpoint state uncast. isSolvable needs
 * network availability and an offline endpoint state, and isIgnored reuses it, so an ignore is
 * undone while solvable. solve routes to the license screen, while solveAdditional launches
 * license activation.
 */
package com.evvania.issues

import activation.LicenseActivationLauncher
import androidx.fragment.app.FragmentActivity
import com.evvania.endpoint.EndpointLicenseState
import com.evvania.endpoint.EndpointState
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.kmsshared.SettingsStore
import com.evvania.licensing.router.LicenseRouter
import appcomponent.AppComponentHolder
import app.license.LicenseStatus as LicenseState
import app.license.LicenseController as LicenseStateSource
import app.license.LicenseManager as LicenseStateSourceImpl
import com.evvania.R
import routing.ActivityRouter

class LicenseInfoExpiredIssue(
    private val settings: SettingsStore,
    private val licenseInfo: EndpointState
) : AbstractIssue(
    ISSUE_ID,
    IssueType.Critical
) {

    override fun getCategory(): IssueCategory? = IssueCategory.LicenseStatus

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.License

    /**
     * Uses one fixed description, with no offline variant.
     */
    override fun getDescriptionRes(): Int {
        return R.string.issue_license_info_expired_description
    }

    override fun getSolveButtonRes(): Int = R.string.issue_solve_button_check

    override fun getTitleRes(): Int = R.string.issue_license_info_expired_title

    override fun isSolvable(): Boolean {
        // The casts throw if settings is not a ConnectionStateHolder or licenseInfo is not an
        // EndpointLicenseState.
        return (settings as ConnectionStateHolder).isNetworkAvailable() &&
                (licenseInfo as EndpointLicenseState).isOffline
    }

    /**
     * Labels the additional action as activation, which solveAdditional launches.
     */
    override fun getDetails(): String {
        return context.getString(R.string.issue_button_activate)
    }

    override fun solveAdditional(activity: FragmentActivity) {
        val appComponent = AppComponentHolder.appComponent()
        LicenseActivationLauncher(
            ActivityRouter(activity, 1),
            appComponent.settingsProvider(),
            appComponent.settingsStore()
        ).launch()
    }

    /**
     * Goes through isSolvable, so the casts there can throw here too; an ignored issue is shown
     * again while the network is available and the state is offline.
     */
    override fun isIgnored(): Boolean = super.isIgnored() && !isSolvable()

    override fun solve(activity: FragmentActivity) {
        LicenseRouter(ActivityRouter(activity, 1))
            .route()
    }

    companion object {

        private val ISSUE_ID = LicenseInfoExpiredIssue::class.java.name

        @JvmStatic
        fun create(
            licenseSource: LicenseStateSource,
            settings: SettingsStore,
            licenseInfo: EndpointState
        ): LicenseInfoExpiredIssue? {
            // Throws ClassCastException if licenseSource is not a LicenseManager.
            val state: LicenseState = (licenseSource as LicenseStateSourceImpl).licenseInfo
            // For example, an expired trial or an expired commercial license gives null; only
            // other expired licenses give an issue.
            return if (state.isExpired() && !state.isCommercial() && !state.isTrial()) {
                LicenseInfoExpiredIssue(
                    settings,
                    licenseInfo
                )
            } else null
        }
    }
}
