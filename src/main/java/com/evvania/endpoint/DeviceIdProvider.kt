/*
 * Works out and caches the identifiers this app reports for the device (a device ID, an IMEI-style
 * telephony ID and an installation ID), and tests whether a server address belongs to the vendor
 * cloud. The companion methods do the generation. resolveDeviceId picks random hex on emulators,
 * getHardwareId on Android 10 and later without device admin, and getTelephonyId otherwise, then
 * saves the result in general settings. The instance members read and write the same general
 * settings. getDeviceId2 chooses between a stored IMEI, resolveDeviceId and imEI2 using the same
 * emulator, SDK and device-admin tests. Saved values are reused once set, so generation runs only
 * while the stored field is empty.
 */
package com.evvania.endpoint

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Pair
import com.google.android.gms.internal.measurement.o1_2
import com.dorrarex.components.utils.SharedUtils.HardwareIdSource
import com.norsavia.impl.NorsaViaImpl
import com.evvania.kmsshared.CommonUtils
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.doublesim.DualSimInfo
import com.evvania.kmsshared.settings.LicenseSettingsSection
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import app.device.DeviceInfo
import app.devicepolicy.DevicePolicyWrapper
import device.id.HardwareIds
import com.evvania.kmsshared.Utils
import javax.inject.Provider
import app.strings.StringUtils2
import app.util2.WifiConfigStore
import java.util.regex.Pattern

class DeviceIdProvider(
    val context: Context,
    val settings: Settings,
    val permissionChecker: PermissionListener,
    val stateProvider: Provider<DevicePolicyWrapper>
) : DeviceInfo {
    companion object {
        @JvmField
        val CPU_ABIS: Array<String> = arrayOf("ARM", "X86", "MIPS")

        @JvmField
        val CLOUD_HOST_PATTERN: Pattern = Pattern.compile("^.*\\.service\\.vendor\\.example$", Pattern.CASE_INSENSITIVE)

        /**
         * Matches hosts that start with stagingserver and end in sample.hosting.example, in any
         * case; isTestServerAddress uses only this pattern.
         */
        @JvmField
        val TEST_CLOUD_HOST_PATTERN: Pattern =
            Pattern.compile("^stagingserver.*sample\\.hosting\\.example$", Pattern.CASE_INSENSITIVE)


        /**
         * Asks HardwareIds for the first ID from AndroidId then WiFiMacAddress, and gets back a
         * pair of the source used and the ID. If the WiFi source won or the ID is the fifteen-zero
         * string, a stored ID from WifiConfigStore replaces it when that ID is non-empty and not
         * the zero UUID. An ID still equal to the fifteen-zero string is replaced by
         * Utils.readDeviceId, which receives the NorsaViaImpl instance's context rather than the
         * context argument.
         */
        @JvmStatic
        fun getHardwareId(context: Context): String {
            val wifiSource = HardwareIdSource.WiFiMacAddress
            val firstHardwareId: Pair<*, *> =
                HardwareIds.resolveHardwareId(context, listOf(HardwareIdSource.AndroidId, wifiSource))
            // The cast assumes the pair's second element is a String; any other type throws
            // ClassCastException.
            var hardwareId = firstHardwareId.second as String
            if ((firstHardwareId.first == wifiSource) || (hardwareId == "000000000000000")) {
                val configStore: WifiConfigStore = WifiConfigStore(context)
                val wifiMacAddress = configStore.getStoredId()
                if (StringUtils2.isNotEmpty(wifiMacAddress) && ("00000000-0000-0000-0000-000000000000" != wifiMacAddress)) {
                    hardwareId = wifiMacAddress
                }
            }
            if ("000000000000000" == hardwareId) {
                return Utils.readDeviceId(NorsaViaImpl.getInstance().context)
            }
            return hardwareId
        }

        /**
         * Prefers the dual-SIM IMEI written as slot, hyphen, IMEI, so slot 1 with IMEI 123 gives
         * 1-123. Otherwise it reads TelephonyManager.deviceId and then walks a fallback chain: the
         * System android_id, then the Secure android_id, then the WiFi MAC address. Past the first
         * step context must be non-null because of the non-null assertion.
         */
        @JvmStatic
        fun getTelephonyId(context: Context?, permissionChecker: PermissionListener?): String {
            val simInfo = DualSimInfo.fromContext(context, permissionChecker)
            val imei = simInfo.imei
            if (imei != null && StringUtils2.isNotEmpty(imei)) {
                return simInfo.slot.toString() + "-" + simInfo.imei
            }
            val telephonyManager =
                (context!!.getSystemService(Context.TELEPHONY_SERVICE)) as TelephonyManager
            var deviceId: String? = null
            // Without phone permission deviceId throws SecurityException; the exception is
            // swallowed and deviceId stays null so the fallbacks run.
            try {
                deviceId = telephonyManager.deviceId
            } catch (e: SecurityException) {
            }
            // Kept as the last resort, returned when no fallback yields a usable value: the
            // telephony ID if it is non-empty, otherwise the fifteen-zero string.
            val result = if (deviceId != null && deviceId.length > 0) deviceId else "000000000000000"

            // Without a device ID, fall back to 'ANDROID_ID' and then to the network address.
            if (((deviceId.isNullOrEmpty()) || (deviceId == "000000000000000"))) {
                deviceId =
                    android.provider.Settings.System.getString(context.getContentResolver(), "android_id")
                if (((deviceId == null) || (deviceId == "000000000000000"))) {
                    deviceId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(), "android_id"
                    )
                    if (((deviceId == null) || (deviceId == "000000000000000"))) {
                        deviceId = HardwareIds.getWifiMacAddress(context)
                        // Dots are removed, so a MAC written as 00.1a.2b becomes 001a2b.
                        if (deviceId != null) deviceId = deviceId.replace(
                            "\\.".toRegex(), ""
                        )
                    }
                }
            }
            return if (deviceId != null && deviceId.length > 0) deviceId else result
        }

        /**
         * Returns the stored installation ID, generating and saving a new one if it is empty.
         */
        @JvmStatic
        @Synchronized
        fun resolveInstallationId(licenseSettings: LicenseSettingsSection): String? {
            var installationId = licenseSettings.getInstallationId()
            // The new value is random hex passed through formatUuid and committed before it is
            // returned, so later calls read the same ID.
            if (StringUtils2.isEmpty(installationId)) {
                installationId = CommonUtils.generateRandomHex()
                installationId = CommonUtils.formatUuid(installationId)
                licenseSettings.edit().setInstallationId(installationId).commit()
            }
            return installationId
        }

        /**
         * Returns the stored device ID, generating and saving a new one if it is empty.
         *
         * @return Resolved or generated device ID.
         */
        @JvmStatic
        @Synchronized
        fun resolveDeviceId(
            context: Context?,
            settings: SettingsProvider,
            permissionChecker: PermissionListener?,
            provider: DevicePolicyWrapper?
        ): String? {
            val generalSettings = settings.generalSettings
            var deviceId = generalSettings.deviceId
            // Generate installation specific device ID.
            if (StringUtils2.isEmpty(deviceId)) {
                synchronized(DeviceIdProvider::class.java) {
                    if (StringUtils2.isEmpty(deviceId)) {
                        // Emulators always get random hex. On SDK Q or later, a device whose
                        // policy context is not a device admin gets getHardwareId; every other
                        // device, including Q devices with admin, gets getTelephonyId. provider is
                        // dereferenced only when the emulator test fails and SDK is Q or later,
                        // and context must be non-null on the hardware branch.
                        deviceId =
                            if (CommonUtils.isEmulator()) CommonUtils.generateRandomHex() else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceAdminChecker.isDeviceAdmin(
                                    provider!!.context
                                )
                            ) getHardwareId(context!!) else getTelephonyId(context, permissionChecker)
                        // On Q and later this flag records that the ID came from the newer
                        // selection rules; it is committed before the ID itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            generalSettings.edit().setUsingNewDeviceIdGenerationAlgorithm(true).commit()
                        }
                        generalSettings.edit().setDeviceId(deviceId).commit()
                    }
                }
            }
            return deviceId
        }

        /**
         * Returns true only when the value named host matches either cloud pattern in full; a null
         * or empty address gives false. For eu.service.vendor.example/api the server is
         * eu.service.vendor.example and the path is api; with no slash the path is empty. The
         * tested host is the b value of o1_2, built from server and path and cast to String.
         */
        @JvmStatic
        fun isCloudServer(address: String?): Boolean {
            var result = false
            if (StringUtils2.isNotEmpty(address)) {
                // Split the address into the server name and the path after the first slash.
                var server: String = address!!
                val path: String
                val slashIndex = server.indexOf('/')
                if (slashIndex == -1) {
                    path = ""
                } else {
                    val serverName = server.substring(0, slashIndex)
                    path = server.substring(slashIndex + 1)
                    server = serverName
                }
                val serverAddress = o1_2(server, path)
                val host = serverAddress.b as String
                if (CLOUD_HOST_PATTERN.matcher(host).matches() || TEST_CLOUD_HOST_PATTERN.matcher(host)
                        .matches()
                ) {
                    result = true
                }
            }
            return result
        }

        /**
         * True for an address on the vendor's staging cloud, where beta keys may be used. Null or
         * empty returns false; the address is split at the first slash like in isCloudServer.
         */
        @JvmStatic
        fun isTestServerAddress(address: String?): Boolean {
            if (!StringUtils2.isNotEmpty(address)) {
                return false
            }
            val server = address!!.substringBefore('/')
            // The empty default leaves the path empty when there is no slash, which matches the
            // split in isCloudServer.
            val path = address.substringAfter('/', "")
            val host = o1_2(server, path).b as String
            return TEST_CLOUD_HOST_PATTERN.matcher(host).matches()
        }
    }

    /**
     * Returns the saved IMEI, reading it from telephony while the saved value is empty. Under the
     * class lock the setting is read a second time, so a caller that waited reuses a non-empty
     * value stored by the first caller. The value is committed even when telephony returned an
     * empty string, and then the next call tries again.
     */
    val imEI2: String
        get() {
            val generalSettings = settings.generalSettings
            var imei = generalSettings.imei
            if (StringUtils2.isEmpty(imei)) {
                synchronized(DeviceIdProvider::class.java) {
                    imei = generalSettings.imei
                    if (StringUtils2.isEmpty(imei)) {
                        imei = readImeiFromTelephony()
                    }
                    generalSettings.edit().setImei(imei).commit()
                }
            }
            return imei
        }

    /**
     * Chooses the ID source with the same tests as resolveDeviceId. Emulators always go to
     * resolveDeviceId. On Q and later without device admin, a non-empty IMEI in this object's own
     * settings wins, else resolveDeviceId is used. All other devices use imEI2. The settings
     * argument feeds only resolveDeviceId; the IMEI check reads this.settings.
     */
    override fun getDeviceId2(
        context: Context,
        settings: Settings,
        permissionChecker: PermissionListener
    ): String? {
        val deviceId: String?
        if (CommonUtils.isEmulator()) {
            deviceId =
                resolveDeviceId(context, settings, permissionChecker, stateProvider.get())
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceAdminChecker.isDeviceAdmin(stateProvider.get().context)) {
            val ownSettings = this.settings
            if (StringUtils2.isNotEmpty(ownSettings.generalSettings.imei)) {
                deviceId = ownSettings.generalSettings.imei
            } else {
                deviceId =
                    resolveDeviceId(context, settings, permissionChecker, stateProvider.get())
            }
        } else {
            deviceId = imEI2
        }
        return deviceId
    }

    /**
     * Uses slot, underscore, IMEI when the dual-SIM lookup has one, so slot 0 with IMEI 123 gives
     * 0_123, unlike the hyphen form in getTelephonyId. Otherwise it returns
     * TelephonyManager.deviceId. It returns an empty string when the service is missing, deviceId
     * is null or a SecurityException is thrown.
     */
    fun readImeiFromTelephony(): String {
        val simInfo = DualSimInfo.fromContext(context, permissionChecker)
        val imei = if (simInfo.imei != null && StringUtils2.isNotEmpty(simInfo.imei)) (simInfo.slot.toString() + "_" + simInfo.imei) else ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.let { t: TelephonyManager ->
            try {
                return@let t.deviceId
            } catch (ignored: SecurityException) {
                return@let ""
            }
        } ?: "")
        return imei
    }

    /**
     * True once a device ID is stored, even without the Phone tag, and true whenever that tag is
     * granted.
     */
    val isPhoneCallPermissionAvailable2: Boolean
        get() {
            return ((StringUtils2.isNotEmpty(settings.generalSettings.deviceId) ||
                    permissionChecker.isTagGranted(Tag.Phone)))
        }

    /**
     * For example, on SDK 30 a request for 29 returns true and a request for 31 returns false.
     */
    override fun isSdkAtLeast(sdkCode: Int): Boolean {
        return Build.VERSION.SDK_INT >= sdkCode
    }
}
