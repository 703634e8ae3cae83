/*
 * Models a critical license issue raised when the endpoint is licensed but its license is blocked.
 * create casts its inputs to EndpointLicenseState and LicenseManager and returns an instance or
 * null. The offline-blocked check (connected, and the license state is offline) picks the
 * description text, decides whether the issue is solvable and can undo an ignore. solve routes to
 * the license screen, while solveAdditional launches license activation.
 */
package com.evvania.issues

import activation.LicenseActivationLauncher
import androidx.fragment.app.FragmentActivity
import com.evvania.endpoint.EndpointLicenseState
import com.evvania.endpoint.EndpointState
import com.evvania.kmsshared.SettingsStore
import com.evvania.licensing.router.LicenseRouter
import appcomponent.AppComponentHolder
import app.license.LicenseController as LicenseStateSource
import app.license.LicenseManager as LicenseStateSourceImpl
import com.evvania.R
import routing.ActivityRouter

open class BlockedLicenseIssue(
    private val settings: SettingsStore,
    private val licenseInfo: EndpointState
) : AbstractIssue(
    ISSUE_ID,
    IssueType.Critical
) {

    override fun getCategory(): IssueCategory? = IssueCategory.LicenseStatus

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.License

    /**
     * Chooses the no-internet description while offline blocked, and the plain blocked description
     * otherwise.
     */
    override fun getDescriptionRes(): Int {
        val isOfflineBlocked = isOfflineBlocked
        val descriptionRes: Int =
            when {
                isOfflineBlocked -> R.string.issue_license_problem_and_no_internet_can_enter_license_on_ui_common_description
                else -> R.string.issue_license_blocked_description
            }
        return descriptionRes
    }

    override fun getSolveButtonRes(): Int = R.string.issue_solve_button_check

    override fun getTitleRes(): Int = R.string.issue_license_blocked_title

    override fun isSolvable(): Boolean = isOfflineBlocked

    /**
     * Re-evaluated on every access, so it follows live connection changes; the cast throws
     * ClassCastException if licenseInfo is not an EndpointLicenseState.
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
     * Offline blocked overrides an ignore: with super ignored true and offline blocked true, the
     * result is false and the issue is shown again.
     */
    override fun isIgnored(): Boolean = super.isIgnored() && !isOfflineBlocked

    override fun solve(activity: FragmentActivity) {
        LicenseRouter(ActivityRouter(activity, 1))
            .route()
    }

    companion object {

        private val ISSUE_ID = BlockedLicenseIssue::class.java.name

        @JvmStatic
        fun create(
            licenseInfoSource: LicenseStateSource,
            settings: SettingsStore,
            licenseInfo: EndpointState
        ): BlockedLicenseIssue? {
            // Throws ClassCastException if licenseInfo or licenseInfoSource is not the concrete
            // type.
            val endpointLicenseInfo = licenseInfo as EndpointLicenseState
            // Both must hold; a licensed endpoint whose license is not blocked gives null.
            return if (endpointLicenseInfo.isLicensed &&
                (licenseInfoSource as LicenseStateSourceImpl).licenseInfo.isBlocked()
            ) {
                BlockedLicenseIssue(
                    settings,
                    endpointLicenseInfo
                )
            } else null
        }
    }
}
