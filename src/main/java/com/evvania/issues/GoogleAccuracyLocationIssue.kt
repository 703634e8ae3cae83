/*
 * Reports an anti-theft warning when Google Play services needs the user to allow location
 * accuracy, and lets the user start that resolution. The factory create checks three things in
 * turn: device admin is active or a work profile exists, with services available and managed
 * configurations off; location commands are allowed by registration, license and the anti-theft
 * service; and the anti-theft state carries a ResolvableApiException. Only when all three hold
 * does it return an issue, otherwise null. The exception is kept in a shared companion field that
 * solve reads, so solve has an effect only after create has stored one.
 */
package com.evvania.issues

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.services.ServicesAvailabilityChecker
import com.google.android.gms.common.api.ResolvableApiException
import com.dorrarex.kts.antitheft.AntiThiefIdleState
import com.dorrarex.kts.antitheft.AntiThiefService
import com.dorrarex.kts.antitheft.AntiThiefServiceImpl
import com.dorrarex.kts.antitheft.DisabledState
import com.dorrarex.kts.antitheft.KisAtCommandType
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.SyncListener
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.licensing.LicenseType
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import app.license.LicenseManager
import app.util.LicenseUtils
import app.galrevan.ManagedConfigurationsController

class GoogleAccuracyLocationIssue private constructor() :
    AbstractIssue("GoogleAccuracyLocationIssue", IssueType.Warning) {

    override fun getCategory(): IssueCategory = IssueCategory.DangerousSettings

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.AntiTheft

    @StringRes
    override fun getTitleRes(): Int = StringResourceIds.issue_gms_accuracy_location_disabled_title

    @StringRes
    override fun getDescriptionRes(): Int = StringResourceIds.issue_gms_accuracy_location_disabled_description

    @StringRes
    override fun getSolveButtonRes(): Int = StringResourceIds.issue_solve_button_allow

    override fun solve(activity: FragmentActivity) {
        // 700500 is the request code of the location accuracy resolution
        resolutionException?.startResolutionForResult(
            activity,
            700500
        )
    }

    companion object {
        /**
         * Written by create whenever the anti-theft state is disabled with a resolvable exception,
         * and read by solve; it is shared by all instances, so solve on any instance uses the most
         * recently stored exception.
         */
        @JvmField
        var resolutionException: ResolvableApiException? = null

        @JvmStatic
        fun create(
            managedConfigurationsController: ManagedConfigurationsController,
            licenseController: LicenseController,
            antiThiefService: AntiThiefService,
            endpointService: SyncListener,
            deviceAdminRepository: DevicePolicyWrapper,
            workProfileInfoProvider: WorkProfileInfo,
            servicesAvailabilityChecker: ServicesAvailabilityChecker
        ): GoogleAccuracyLocationIssue? {
            val canUseFindMyDevice =
                (DeviceAdminChecker.isActive(
                    deviceAdminRepository.context
                ) || workProfileInfoProvider.hasWorkProfile())
                        && servicesAvailabilityChecker.isAvailable()
                        && !managedConfigurationsController.isUsingManagedConfigurations

            if (!canUseFindMyDevice) {
                return null
            }

            // The cast assumes the controller is a LicenseManager; any other implementation throws
            // ClassCastException here.
            val licenseInfo = (licenseController as LicenseManager).licenseInfo
            val trialExpiredFlag =
                licenseInfo.licenseType == LicenseType.Trial && licenseInfo.isExpired

            // An expired trial passes the license clause even if the license is limited; otherwise
            // the license must not be limited. Example: Trial type, expired, limited license gives
            // a true middle clause.
            val isLocationAvailable = endpointService.isRegistered()
                    && (trialExpiredFlag || !LicenseUtils.isLicenseLimited(licenseInfo))
                    && !antiThiefService.isDisabled()
                    && antiThiefService.isCommandSupported(KisAtCommandType.GetDeviceLocation)

            // Only a DisabledState whose exceptionToHandle is a ResolvableApiException gives true;
            // another exception type or null gives false. The exception is stored before the final
            // check, so it is kept even when isLocationAvailable is false and null is returned.
            val hasGoogleResolutionException =
                when (val state = (antiThiefService as AntiThiefServiceImpl).stateHolder.state) {
                    is DisabledState -> (state.exceptionToHandle as? ResolvableApiException)
                        ?.also { resolutionException = it }
                        ?.let { true }
                        ?: false

                    is AntiThiefIdleState -> false
                }

            return if (isLocationAvailable && hasGoogleResolutionException) {
                GoogleAccuracyLocationIssue()
            } else null
        }
    }
}
