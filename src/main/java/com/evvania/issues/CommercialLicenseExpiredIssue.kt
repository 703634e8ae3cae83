/*
 * Models a critical issue for an expired commercial license or a hard-cancelled subscription.
 * create reads the license status from LicenseManager and the endpoint state, and builds an
 * instance only when the license is compatible and the endpoint is offline or licensed. As with
 * the blocked-license issue, the offline-blocked check picks the description, decides whether the
 * issue is solvable and can undo an ignore. solve routes to the license screen, while
 * solveAdditional launches license activation.
 */
package com.evvania.issues

import activation.LicenseActivationLauncher
import androidx.fragment.app.FragmentActivity
import com.evvania.endpoint.EndpointLicenseState
import com.evvania.endpoint.EndpointState
import com.evvania.kmsshared.SettingsStore
import com.evvania.licensing.LicenseSubscriptionState
import com.evvania.licensing.router.LicenseRouter
import appcomponent.AppComponentHolder
import app.util.LicenseUtils as LicenseHelper
import app.license.LicenseStatus as LicenseState
import app.license.LicenseController as LicenseStateSource
import app.license.LicenseManager as LicenseStateSourceImpl
import com.evvania.R
import routing.ActivityRouter

class CommercialLicenseExpiredIssue(
    private val settings: SettingsStore,
    private val licenseInfo: EndpointState
) : AbstractIssue(
    ISSUE_ID,
    IssueType.Critical
) {

    override fun getCategory(): IssueCategory? = IssueCategory.CommercialLicenseExpired

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.License

    /**
     * Chooses the no-internet description while offline blocked, and the commercial-expired text
     * otherwise.
     */
    override fun getDescriptionRes(): Int {
        val isOfflineBlocked = isOfflineBlocked
        val descriptionRes: Int =
            when {
                isOfflineBlocked -> R.string.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description
                else -> R.string.issue_commercial_license_expired_description
            }
        return descriptionRes
    }

    override fun getSolveButtonRes(): Int = R.string.issue_solve_button_check

    override fun getTitleRes(): Int = R.string.issue_commercial_license_expired_title

    override fun isSolvable(): Boolean = isOfflineBlocked

    /**
     * Re-evaluated on every access; the cast throws ClassCastException if licenseInfo is not an
     * EndpointLicenseState.
     */
    private val isOfflineBlocked: Boolean
        get() = settings.isConnected() && (licenseInfo as EndpointLicenseState).isOffline

    override fun getDetails(): String =
        context.resources.getString(R.string.issue_button_activate)

    override fun solveAdditional(activity: FragmentActivity) {
        val appComponent = AppComponentHolder.appComponent()
        LicenseActivationLauncher(
            ActivityRouter(activity, 1),
            appComponent.settingsProvider(),
            appComponent.settingsStore()
        ).launch()
    }

    /**
     * For example, an ignored issue returns false here while connected and offline, so it is shown
     * again.
     */
    override fun isIgnored(): Boolean = super.isIgnored() && !isOfflineBlocked

    override fun solve(activity: FragmentActivity) {
        LicenseRouter(ActivityRouter(activity, 1))
            .route()
    }

    companion object {

        private val ISSUE_ID = CommercialLicenseExpiredIssue::class.java.name

        @JvmStatic
        fun create(
            licenseInfoSource: LicenseStateSource,
            settings: SettingsStore,
            licenseInfo: EndpointState
        ): CommercialLicenseExpiredIssue? {
            // Both casts throw ClassCastException if the arguments are not the concrete types.
            val state: LicenseState = (licenseInfoSource as LicenseStateSourceImpl).licenseInfo
            val endpointLicenseInfo: EndpointLicenseState = (licenseInfo as EndpointLicenseState)
            val isLicensed: Boolean = endpointLicenseInfo.isLicensed
            // Three checks must all pass. For example, an offline but unlicensed endpoint with a
            // compatible, non-commercial license in the HardCancelled state still yields an issue,
            // while a licensed endpoint with an incompatible license yields null.
            return if ((endpointLicenseInfo.isOffline || isLicensed)
                && LicenseHelper.isLicenseCompatible(state)
                && (state.isCommercial() || state.getSubscriptionState() === LicenseSubscriptionState.HardCancelled)
            ) {
                CommercialLicenseExpiredIssue(
                    settings,
                    endpointLicenseInfo
                )
            } else null
        }
    }
}
