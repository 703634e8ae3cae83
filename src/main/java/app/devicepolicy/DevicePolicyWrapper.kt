/*
 * Applies device-management policies for this app as device admin, device owner or profile owner,
 * by forwarding each request to the platform DevicePolicyManager. Every method fetches the manager
 * and the admin component through DeviceAdminChecker at call time, and most then pick a branch by
 * API level: a newer platform call, an older one, or a warning sent to each AppLog writer. The
 * only state shared across calls is the work-profile flag read at construction and the injected
 * settings. Methods are independent and need no call order, though isPasswordSufficient pairs its
 * own keyguard suppress and restore steps.
 */
package app.devicepolicy

import android.app.admin.DeviceAdminInfo
import android.app.admin.DevicePolicyManager
import android.app.admin.FreezePeriod
import android.app.admin.SystemUpdatePolicy
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.UserManager
import android.provider.Settings

import app.device.DeviceInfo
import app.license2.DtoFieldMapper
import app.log.AppLog
import com.evvania.endpoint.PermissionPolicy
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.AdminKeyguard
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.permissions.PermissionListener
import devicepolicy.AutomaticUpdatePolicy
import devicepolicy.PostponedUpdatePolicy
import devicepolicy.UpdatePolicy
import devicepolicy.WindowedUpdatePolicy
import kotlinx.coroutines.CoroutineDispatcher
import text.format.AccessPolicies

import java.security.PrivateKey
import java.security.cert.Certificate
import java.time.MonthDay

class DevicePolicyWrapper(
    val context: Context,
    val permissionChecker: PermissionListener,
    val settings: SettingsProvider,
    val deviceInfoProvider: DeviceInfo,
    workProfileInfoProvider: WorkProfileInfoProvider,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * Read once from the provider when the wrapper is built, so a later change of profile-owner
     * status is not seen by this instance; it gates the keyguard, permission-policy and wipe
     * paths.
     */
    val isWorkProfile: Boolean = workProfileInfoProvider.isProfileOwner
    val policyVersion: Int = 2

    fun addCrossProfileFilter(
        filter: Pair<String, Collection<String>>,
        flags: Int
    ) {
        // Registers the filter for the admin component; the flags decide which direction between
        // profiles the intents are forwarded.
        getDevicePolicyManager2().addCrossProfileIntentFilter(
            DeviceAdminChecker.getAdminComponent(context),
            IntentFilter().apply {
                // The pair's first element becomes the single action of the filter.
                addAction(filter.first)
                // Each string in the collection is added as a MIME type; a malformed type makes
                // addDataType throw before any filter is registered.
                filter.second.forEach(::addDataType)
            },
            flags
        )
    }

    fun isAppHidden(packageName: String) = getDevicePolicyManager2().isApplicationHidden(
        DeviceAdminChecker.getAdminComponent(context),
        packageName
    )

    /**
     * No manager is stored in a field: each call, and each read of the property below, asks
     * DeviceAdminChecker again.
     */
    fun getDevicePolicyManager2(): DevicePolicyManager = DeviceAdminChecker.getDevicePolicyManager(context)

    val devicePolicyManager: DevicePolicyManager
        get() = getDevicePolicyManager2()

    /** True when the app is the device owner or the profile owner. */
    val isOwner: Boolean
        get() = getDevicePolicyManager2().let {
            it.isDeviceOwnerApp(context.packageName) || it.isProfileOwnerApp(context.packageName)
        }

    fun installKeyPair2(
        privKey: PrivateKey,
        certificate: Certificate,
        alias: String
    ): Boolean {
        // From API 24 the chain overload is used with a one-element array and access not
        // pre-granted; earlier releases use the single-certificate overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getDevicePolicyManager2().installKeyPair(
                DeviceAdminChecker.getAdminComponent(context),
                privKey,
                arrayOf(certificate),
                alias,
                false
            )
        } else {
            getDevicePolicyManager2().installKeyPair(
                DeviceAdminChecker.getAdminComponent(context),
                privKey,
                certificate,
                alias
            )
        }
    }

    /**
     * With no active admin the method skips every check and returns true.
     */
    fun isPasswordSufficient(): Boolean {
        var isPasswordSufficient = true

        val dpm = getDevicePolicyManager2()
        if (dpm.isAdminActive(DeviceAdminChecker.getAdminComponent(context))) {
            // The keyguard is briefly suppressed only when this admin has disabled fingerprint on
            // the keyguard, for example a features mask of 0x20 ANDed with
            // KEYGUARD_DISABLE_FINGERPRINT (0x20) is nonzero.
            val policiesApplied = dpm.isAdminActive(DeviceAdminChecker.getAdminComponent(context)) &&
                dpm.getKeyguardDisabledFeatures(DeviceAdminChecker.getAdminComponent(context)) and
                DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT != 0
            if (policiesApplied) {
                AdminKeyguard.setKeyguardSuppressed(context, true)
            }

            // From API 24 a locked user counts as insufficient, and the sufficiency query is made
            // only once the user is unlocked.
            isPasswordSufficient = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                (context.getSystemService(Context.USER_SERVICE) as UserManager).isUserUnlocked &&
                    getDevicePolicyManager2().isActivePasswordSufficient
            } else {
                // Below API 24 any exception from the query is logged and treated as insufficient
                // rather than passed to the caller.
                kotlin.runCatching { getDevicePolicyManager2().isActivePasswordSufficient }
                    .getOrElse {
                        AppLog.error("h", it)
                        false
                    }
            }
            // Restores the keyguard state changed above, so the suppression covers only the
            // sufficiency check.
            if (policiesApplied) {
                AdminKeyguard.setKeyguardSuppressed(context, false)
            }
        }
        return isPasswordSufficient
    }

    fun setNonMarketAppsAllowed(allowed: Boolean) {
        // From API 26 the method does nothing, since the secure setting is written only on older
        // releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getDevicePolicyManager2().setSecureSetting(
                DeviceAdminChecker.getAdminComponent(context),
                Settings.Secure.INSTALL_NON_MARKET_APPS,
                if (allowed) "1" else "0"
            )
        }
    }

    fun removeKeyPair2(
        alias: String
    ): Boolean {
        // Below API 24 no key is removed, yet true is returned, so callers cannot tell the two
        // outcomes apart.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getDevicePolicyManager2().removeKeyPair(DeviceAdminChecker.getAdminComponent(context), alias)
        } else {
            true
        }
    }

    fun setAppRestrictions(packageName: String?, restrictionMap: Map<String, Any?>?) {
        // A null map gives a null bundle, which is still passed on to setApplicationRestrictions.
        val applicationRestrictions = try {
            restrictionMap?.let { DtoFieldMapper.toBundle(it.toList()) }
        } catch (e: IllegalArgumentException) {
            // On a conversion error the failure is logged at error level to every writer and the
            // method returns before touching the manager, leaving the package's earlier
            // restrictions as they were.
            val message = "Failed to parse $packageName application restrictions to bundle. Restrictions will not apply"
            val tag = AppLog.tag("h")
            for (writer in AppLog.instance().writers) {
                writer.error(tag, message, e)
            }
            return
        }
        getDevicePolicyManager2().setApplicationRestrictions(
            DeviceAdminChecker.getAdminComponent(context),
            packageName,
            applicationRestrictions
        )
    }

    /**
     * Unlike setAppRestrictions, the bundle is passed through unchecked and the package name may
     * not be null.
     */
    fun setApplicationRestrictions2(
        applicationRestrictions: Bundle?,
        appPackageName: String
    ) {
        getDevicePolicyManager2().setApplicationRestrictions(
            DeviceAdminChecker.getAdminComponent(context),
            appPackageName,
            applicationRestrictions
        )
    }

    fun setManagedProfileCallerIdAccess(disabled: Boolean) {
        // From API 34 the per-profile access policy is set without naming an admin, choosing
        // policy 3 when disabled and 1 otherwise; older releases use the per-admin boolean call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getDevicePolicyManager2().setManagedProfileCallerIdAccessPolicy(
                AccessPolicies.policyFor(if (disabled) 3 else 1)
            )
        } else {
            getDevicePolicyManager2().setCrossProfileCallerIdDisabled(
                DeviceAdminChecker.getAdminComponent(context),
                disabled
            )
        }
    }

    fun setManagedProfileContactsAccess(disabled: Boolean) {
        // Same split as setManagedProfileCallerIdAccess, but for contacts search across profiles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            getDevicePolicyManager2().setManagedProfileContactsAccessPolicy(
                AccessPolicies.policyFor(if (disabled) 3 else 1)
            )
        } else {
            getDevicePolicyManager2().setCrossProfileContactsSearchDisabled(
                DeviceAdminChecker.getAdminComponent(context),
                disabled
            )
        }
    }

    fun setStayOnWhilePluggedIn(
        stayOnWhilePluggedInConstant: Int,
        setStayOn: Boolean
    ) {
        // The current global value is parsed as a decimal integer, so a non-numeric value throws
        // NumberFormatException before anything is written.
        val stayOnWhilePluggedIn = Settings.Global.getString(
            context.contentResolver,
            Settings.Global.STAY_ON_WHILE_PLUGGED_IN
        )
            .toInt()
        // Only the constant's bits change; other bits are kept. With current 1 and constant 2,
        // setting gives 1 or 2 = 3, while clearing from 3 gives 3 and not 2 = 1.
        val newValue = if (setStayOn) {
            stayOnWhilePluggedIn or stayOnWhilePluggedInConstant
        } else {
            stayOnWhilePluggedIn and stayOnWhilePluggedInConstant.inv()
        }

        // Below API 23 the computed value is discarded and only a warning is logged.
        if (deviceInfoProvider.isSdkAtLeast(Build.VERSION_CODES.M)) {
            getDevicePolicyManager2().setGlobalSetting(
                DeviceAdminChecker.getAdminComponent(context),
                Settings.Global.STAY_ON_WHILE_PLUGGED_IN,
                newValue.toString()
            )
        } else {
            val tag = AppLog.tag("h")
            for (writer in AppLog.instance().writers) {
                writer.warn(
                    tag,
                    "Android version does not support ${Settings.Global.STAY_ON_WHILE_PLUGGED_IN} setting",
                    null
                )
            }
        }
    }

    fun setKeyguardDisabledFeatures2(keyguardDisabledFeatures: Int) {
        // The features are applied when the accepted admin XML version is at least 1 or the
        // platform reports the keyguard-features policy as granted to this admin.
        if (settings.generalSettings.acceptedDeviceAdminXmlVersion >= 1 ||
            DeviceAdminChecker.getDevicePolicyManager(context).hasGrantedPolicy(
                DeviceAdminChecker.getAdminComponent(context),
                DeviceAdminInfo.USES_POLICY_DISABLE_KEYGUARD_FEATURES
            )
        ) {
            // In a work profile the call is made only from API 23; outside one it is made on any
            // release.
            if (!isWorkProfile || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getDevicePolicyManager2().setKeyguardDisabledFeatures(
                    DeviceAdminChecker.getAdminComponent(context),
                    keyguardDisabledFeatures
                )
            }
        }
    }

    fun setLocationEnabled2(disableLocation: Boolean) {
        // The flag is inverted: the API 30 call takes "enabled", while older releases write
        // LOCATION_MODE as either off or high accuracy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDevicePolicyManager2().setLocationEnabled(
                DeviceAdminChecker.getAdminComponent(context),
                !disableLocation
            )
        } else {
            getDevicePolicyManager2().setSecureSetting(
                DeviceAdminChecker.getAdminComponent(context),
                Settings.Secure.LOCATION_MODE,
                (if (disableLocation) {
                    Settings.Secure.LOCATION_MODE_OFF
                } else {
                    Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                })
                    .toString()
            )
        }
    }

    fun setLockTaskPackages2(lockTaskPackages: Array<String>) {
        getDevicePolicyManager2().setLockTaskPackages(
            DeviceAdminChecker.getAdminComponent(context),
            lockTaskPackages
        )
    }

    fun setPasswordMinimumLength2(
        xmlVersion: Int,
        minimumLength: Int
    ) {
        // The length is set only when at least one bit of the 0x70000 mask is set in xmlVersion;
        // otherwise the call does nothing.
        if (xmlVersion and 0x70000 != 0) {
            getDevicePolicyManager2().setPasswordMinimumLength(
                DeviceAdminChecker.getAdminComponent(context),
                minimumLength
            )
        }
    }

    /** Sets both the admin's required password quality and its minimum password length. */
    fun applyPasswordRequirements(quality: Int, minimumLength: Int) {
        // The admin component is resolved once and reused, and quality is written before length.
        val admin = DeviceAdminChecker.getAdminComponent(context)
        getDevicePolicyManager2().setPasswordQuality(admin, quality)
        getDevicePolicyManager2().setPasswordMinimumLength(admin, minimumLength)
    }

    fun setPermissionPolicy(permissionPolicy: PermissionPolicy) {
        // Only a device owner or a profile owner in a work profile passes; anyone else gets a
        // warning and no policy change.
        val hasDangerousRights = DeviceAdminChecker.isDeviceOwner(context) || isWorkProfile
        if (!hasDangerousRights) {
            val tag = AppLog.tag("h")
            for (writer in AppLog.instance().writers) {
                writer.warn(tag, "Not enough rights to set permission policy", null)
            }
            return
        }

        // Each PermissionPolicy value maps to the matching platform constant, and the when has no
        // else branch, so every value must be listed.
        getDevicePolicyManager2().setPermissionPolicy(
            DeviceAdminChecker.getAdminComponent(context),
            when (permissionPolicy) {
                PermissionPolicy.Prompt -> DevicePolicyManager.PERMISSION_POLICY_PROMPT
                PermissionPolicy.AutoGrant -> DevicePolicyManager.PERMISSION_POLICY_AUTO_GRANT
                PermissionPolicy.AutoDeny -> DevicePolicyManager.PERMISSION_POLICY_AUTO_DENY
            }
        )
    }

    /**
     * Expression body: adds the restriction when enableRestriction is true and clears it
     * otherwise, returning Unit either way.
     */
    fun setUserRestriction(userRestriction: String, enableRestriction: Boolean) =
        if (enableRestriction) {
            getDevicePolicyManager2().addUserRestriction(
                DeviceAdminChecker.getAdminComponent(context),
                userRestriction
            )
        } else {
            getDevicePolicyManager2().clearUserRestriction(
                DeviceAdminChecker.getAdminComponent(context),
                userRestriction
            )
        }

    fun setSystemUpdatePolicy2(
        systemUpdatePolicy: UpdatePolicy?,
        freezeWindows: List<Pair<MonthDay, MonthDay>>
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The two policy objects are matched by identity, the windowed case copies its start
            // and end, and null yields no policy.
            val policy: SystemUpdatePolicy? = when (systemUpdatePolicy) {
                AutomaticUpdatePolicy -> SystemUpdatePolicy.createAutomaticInstallPolicy()
                is WindowedUpdatePolicy -> SystemUpdatePolicy.createWindowedInstallPolicy(
                    systemUpdatePolicy.windowStart,
                    systemUpdatePolicy.windowEnd
                )
                PostponedUpdatePolicy -> SystemUpdatePolicy.createPostponeInstallPolicy()
                // A null policy is still handed to setSystemUpdatePolicy below.
                null -> null
            }
            // Freeze windows are ignored when the list is empty or there is no policy to attach
            // them to.
            if (freezeWindows.isNotEmpty() && policy != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Each pair becomes one FreezePeriod from its first to its second day, e.g.
                    // (Dec 20, Jan 5) gives a single period running across the year end.
                    val freezePeriods =
                        freezeWindows.map { FreezePeriod(it.first, it.second) }
                    policy.setFreezePeriods(freezePeriods)
                } else {
                    // On API 26 and 27 only the windows are dropped with a warning; the policy
                    // itself is still applied.
                    val tag = AppLog.tag("h")
                    for (writer in AppLog.instance().writers) {
                        writer.warn(
                            tag,
                            "Unable to setup system update policy freeze windows. Android version does not support this feature",
                            null
                        )
                    }
                }
            }
            getDevicePolicyManager2().setSystemUpdatePolicy(
                DeviceAdminChecker.getAdminComponent(context),
                policy
            )
        } else {
            val tag = AppLog.tag("h")
            for (writer in AppLog.instance().writers) {
                writer.warn(
                    tag,
                    "Unable to setup system update policy. Android version does not support this feature",
                    null
                )
            }
        }
    }

    fun enableSystemApp2(packageName: String) {
        // An IllegalArgumentException, such as for a package the platform rejects, is logged as a
        // warning and not rethrown.
        try {
            getDevicePolicyManager2().enableSystemApp(DeviceAdminChecker.getAdminComponent(context), packageName)
        } catch (e: IllegalArgumentException) {
            val message = "Failed to enable system application in device owner: $packageName; Reason: $e"
            val tag = AppLog.tag("h")
            for (writer in AppLog.instance().writers) {
                writer.warn(tag, message, e)
            }
        }
    }

    fun wipeDevice2() {
        // From API 34, outside a work profile, a silent wipeDevice is tried, and a
        // SecurityException there is logged with the current device-owner status instead of being
        // thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !isWorkProfile) {
            try {
                getDevicePolicyManager2().wipeDevice(
                    DevicePolicyManager.WIPE_SILENTLY
                )
            } catch (e: SecurityException) {
                val message = "Factory reset failed. Is ExampleMDM device owner: ${DeviceAdminChecker.isDeviceOwner(context)}"
                val tag = AppLog.tag("h")
                for (writer in AppLog.instance().writers) {
                    writer.error(tag, message, null)
                }
            }
        } else {
            // Older releases and any work profile use wipeData with no flags.
            getDevicePolicyManager2().wipeData(0)
        }
    }

}
