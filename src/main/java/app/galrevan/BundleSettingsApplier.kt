/*
 * Applies a managed-configuration bundle to stored settings. `applyBundleSettings` is the entry
 * point and does nothing until the EULA is accepted. Bit 1 of its flags may activate a license
 * code, and either bit 1 or bit 4 copies the bundle into six settings groups, device-name values
 * and policy lock bits. `handleEulaAcceptance` runs separately and accepts the EULA on the admin's
 * behalf when a code from the bundle matches the build digest.
 */
package app.galrevan

import android.content.Context
import android.os.Bundle
import app.device.DeviceInfo
import app.info.AppBuildInfo
import app.license.LicenseController
import app.license.LicenseManager
import app.scheduler.KsnState
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.endpoint.BooleanPolicyApplier
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.kmsshared.NetworkAvailabilityChecker
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.AdminKitCommand
import com.evvania.licensing.LicenseSubscriptionState
import eula.EulaManager
import app.util.LicenseUtils
import app.strings.StringUtils2
import java.text.SimpleDateFormat
import java.util.Locale

class BundleSettingsApplier(
    val context: Context,
    val settings: Settings,
    val policyMapping: GalreVanLocks,
    val licenseHolder: LicenseController,
    val endpointState: DeviceInfo,
    val eulaManager: EulaManager,
    val activationChecker: ConnectionStateHolder
) {

    /**
     * One shared applier is passed to every `fromBundle` call and also receives the license
     * command.
     */
    val kscHelper = DefaultSettingsApplier()

    fun applyKscDeviceName(bundle: Bundle) {
        // A missing key yields an empty string, so when the check below passes, the stored name is
        // overwritten with it.
        val string = bundle.getString("KscDeviceName", "")
        val isSotiAgent = KsnState.isPackageSigned(
            context,
            "net.soti.mobicontrol.androidwork",
            "867F2648D24C3DCA2F59B9E75AB6FEB8CA56663365369FA3C95FF603E5A1BA67"
        )
        // The name is stored only when the check on a fixed package name and signing digest
        // passes.
        if (isSotiAgent) {
            val mcs = settings.managedConfigurationsSettings
            val mcse = mcs.edit()
            mcse.setKscDeviceName(string).commitWithoutEvent()
        }
    }

    companion object {
        /**
         * The pattern "HH:mm" is a 24-hour time and "hh:mm a" is a 12-hour time with an AM/PM
         * marker, whatever the field names say; `Locale.US` fixes the marker text.
         */
        private val sdf = SimpleDateFormat("HH:mm", Locale.US)
        private val sdf24 = SimpleDateFormat("hh:mm a", Locale.US)
    }


    fun applyBundleSettings(intValue1: Int, bundle: Bundle) {
        if (!eulaManager.isEulaAccepted) {
            return
        }
        // Worked example: flags 1 runs both blocks, flags 4 runs only the settings block (4 and 5
        // = 4), and flags 2 runs neither.
        if ((intValue1 and 1) != 0) {
            var licenceCode: String? = null
            if (bundle.containsKey("LicenseActivationCode")) {
                val str = bundle.getString("LicenseActivationCode")
                if (str != null) {
                    // The code is trimmed before validation; an invalid code leaves `licenceCode`
                    // null and nothing is submitted.
                    val trimmed = str.trim()
                    if (StringUtils2.isValidCode(trimmed)) {
                        licenceCode = trimmed
                    }
                }
            }
            // Because of short-circuiting, the activation preconditions are checked only when a
            // valid code is present.
            if (licenceCode != null && canActivateLicense()) {
                kscHelper.submit(AdminKitCommand(licenceCode))
            }
        }
        if ((intValue1 and 5) != 0) {

            // Each group is read, edited and committed on its own, in this fixed order.
            settings.getAntivirusSettings()
                .edit()
                .fromBundle(bundle, kscHelper, policyMapping).commit()
            settings.getAntiPhishingSettings()
                .edit().fromBundle(bundle, kscHelper, policyMapping).commit()

            settings.getSystemManagementSettings()
                .edit().fromBundle(bundle, kscHelper, policyMapping).commit()

            settings.getUpdateSettings()
                .edit().fromBundle(bundle, kscHelper, policyMapping).commit()
            settings.getAdministrationSettings()
                .edit().fromBundle(bundle, kscHelper, policyMapping).commit()

            settings.getManagedConfigurationsSettings()
                .edit().fromBundle(bundle, kscHelper, policyMapping).commit()

            this.applyKscDeviceName(bundle)
            // This call may run the package check and store its result before it returns the flag
            // that decides whether the tag is written.
            if (this.updateKesInsideAirWatchFlag()) {
                val string2 = bundle.getString("KscDeviceNameTag", "")
                settings.getManagedConfigurationsSettings()
                    .edit().setKscDeviceNameTag(string2).commit()
            }

            val administrationSettings = settings.getAdministrationSettings()

            // Every lock switches its policy bits on unless the bundle explicitly turns it off
            var value = administrationSettings.getPolicy()
            // Later locks override earlier ones on shared bits; for example, policy 0110 with an
            // absent key on flag 0001 gives 0111, and a false key on flag 0010 then gives 0101.
            for (lock in GalreVanLocks.policyLocks as List<PolicyLock>) {
                val bundleKey = lock.name
                var booleanValue = true
                if (bundle.containsKey(bundleKey)) {
                    booleanValue = bundle.getBoolean(bundleKey)
                }
                for (flag in lock.flags) {
                    if (booleanValue) {
                        value = value or flag
                    } else {
                        value = flag.inv().and(value)
                    }
                }
            }
            // The policy is committed once, after all locks have been applied.
            administrationSettings.edit().setPolicy(value).commit()
        }
    }

    /**
     * The package check runs only while the need-check flag is set; it then clears that flag, so
     * later calls just return the stored answer.
     */
    fun updateKesInsideAirWatchFlag(): Boolean {
        val string: String
        val mcs = settings.getManagedConfigurationsSettings()
        val needCheck = mcs.isNeedCheckKesInsideAirWatchWorkProfile()
        if (needCheck) {
            string = "com.airwatch.androidagent"
            val chksum = "EA4CAAC433A3812DF48EF42ECE1E2EBC73E4FB46E6003FB5414EEFB56EE2FE8F"
            val isAirWatchAgent = KsnState.isPackageSigned(context, string, chksum)
            val mcse = mcs.edit()
            mcse.setKesInsideAirWatchWorkProfile(isAirWatchAgent).setNeedCheckKesInsideAirWatchWorkProfile(false)
                .commit()
        }
        return mcs.isKesInsideAirWatchWorkProfile()
    }

    /**
     * All three conditions must hold. Since && binds tighter than ||, the last clause is true when
     * there is no license, when the license is not expired, or when it is both unlimited and
     * hard-cancelled. An expired, limited license therefore returns false.
     */
    fun canActivateLicense(): Boolean {
        // These casts assume the injected controller and device info are these concrete types; any
        // other implementation throws a ClassCastException.
        val licenseInfo = (licenseHolder as LicenseManager).licenseInfo
        return (endpointState as DeviceIdProvider).isPhoneCallPermissionAvailable2
            && activationChecker.isNetworkAvailable
            && (!LicenseUtils.hasLicense(licenseInfo) || !licenseInfo.isExpired
                || licenseInfo.isUnlimited && licenseInfo.subscriptionState === LicenseSubscriptionState.HardCancelled)
    }

    fun handleEulaAcceptance(bundle: Bundle) {
        val manager = eulaManager
        // Runs only if the admin has not already accepted, and only if the confirmation value is
        // exactly "Accepted", case included.
        if (!manager.isAcceptedByAdmin && "Accepted" == bundle
                .getString("EulaAcceptanceConfirmationV1", "")
        ) {
            val accEulaCode = bundle.getString("EulaAcceptanceCodeV1", "")
            val buildInfo = AppBuildInfo(context, settings)
            // The single V1 code is compared with the build digest first; only a mismatch falls
            // through to the V2 list.
            if (buildInfo.digest == accEulaCode) {
                manager.acceptEulaByAdmin()
            } else {
                val accEulaCodeV2 = bundle.getString("EulaAcceptanceCodesV2", "")
                // V2 holds several codes separated by semicolons; each is trimmed, so "a ; b"
                // matches a digest of "a" or "b".
                val codesV2 = accEulaCodeV2.split(";")
                val trimmedCodes = ArrayList<String>(codesV2.size)
                codesV2.forEach {
                    trimmedCodes.add(it.trim())
                }
                if (trimmedCodes.contains(buildInfo.digest)) {
                    manager.acceptEulaByAdmin()
                }
            }
        }
    }


}
