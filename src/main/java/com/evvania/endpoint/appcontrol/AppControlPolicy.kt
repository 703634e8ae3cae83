/*
 * Decides whether an app should be blocked under the application control settings and lists the
 * installed non-system apps that end up blocked. updateAppLists rebuilds the white and black
 * package sets from the settings, and getAppControlType and isBlackListed read them under one
 * lock. Until it first runs, both sets are empty and every lookup returns null. getBlockedApps
 * runs three checks per app: shouldBlock weighs list type, category and mode; isAppBlocked applies
 * device-level exemptions; and isHiddenForProfile drops packages counted as system.
 */
package com.evvania.endpoint.appcontrol

import android.content.Intent
import android.os.Build
import app.devicepolicy.DevicePolicyWrapper
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.appfiltering.AppFilterHandler
import com.evvania.endpoint.appfiltering.AppFilterSink
import com.evvania.endpoint.appfiltering.BlockedAppInfo
import com.evvania.endpoint.appfiltering.PackageCooldownTracker
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryType
import com.evvania.libadminkit.settings.appcontrol.AppControlMode
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

class AppControlPolicy(
    val settings: SettingsProvider,
    private val appControlRepository: AppFilterHandler,
    private val workProfileInfoProvider: WorkProfileInfoProvider,
    private val applicationsInfoProvider: AppControlRepository,
    private val deviceAdminRepository: DevicePolicyWrapper,
    private val hiddenWorkProfileAppsRepository: AppFilterSink
) : AppControlListener {
    /**
     * Replaced as a whole by updateAppLists under lock and never changed in place; every read of
     * either set also takes lock.
     */
    private var whiteListedPackages = HashSet<String>()
    private var blackListedPackages = HashSet<String>()
    private val lock = Any()
    val loaded = AtomicBoolean(false)
    val settingSubscription = CompositeSettingSubscription()
    /**
     * isAppBlocked goes on to evaluate a package only when isExpired returns true for it;
     * otherwise the package is treated as not blocked.
     */
    val skipRegistry = PackageCooldownTracker()

    /**
     * Device-level part of the decision. It returns true for any app that passes every exemption
     * and is not counted as a system package, whatever the mode, because lists and settings only
     * matter here for system packages. List and category choices are left to shouldBlock.
     */
    override fun isAppBlocked(packageName: String, mode: AppControlMode): Boolean {
        //never block SystemUI
        if (SYSTEM_UI_PACKAGES.contains(packageName))
            return false
        with(applicationsInfoProvider as ApplicationsInfoProviderImpl) {
            val isWorkProfileCreatedOnDevice =
                settings.getAndroidForWorkSettings().isProfileCreated
            val isOnlyInProfile =
                settings.getAndroidForWorkSettings().isApplicationControlOnlyInProfile
            val isWorkProfileAvailable =
                workProfileInfoProvider.isActionAllowed(isWorkProfileCreatedOnDevice, isOnlyInProfile)
            // When isActionAllowed rejects the combination of the profile-created and
            // control-only-in-profile flags, nothing is blocked.
            if (!isWorkProfileAvailable) {
                return false
            }
            //don't block own app
            val isOwnApp = packageName == context.packageName
            val isCacheValid = skipRegistry.isExpired(packageName)
            if (isOwnApp || !isCacheValid)
                return false

            // home (launcher) apps are never blocked, except the settings app on Android N and above
            if (hasActivityForCategory(packageName, Intent.CATEGORY_HOME) &&
                !(
                        android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N &&
                                "com.android.settings" == packageName
                        )
            )
                return false
            val isHidden =
                hiddenWorkProfileAppsRepository.isHiddenWorkProfileApp(packageName)
            // As profile owner, an app not hidden in the work profile is considered further only
            // if it has a launcher activity; hidden apps skip this test.
            if (workProfileInfoProvider.isProfileOwner && !isHidden) {
                //only launcher applications can be really blocked
                val hasLauncherActivity: Boolean =
                    hasActivityForCategory(packageName, Intent.CATEGORY_LAUNCHER)
                //if not launcher -> allow it
                if (!hasLauncherActivity)
                    return false
            }
            //system applications need special processing
            if (isHiddenForProfile(packageName, isHidden)) {
                //always block blacklisted apps
                if (isBlackListed(packageName)) {
                    return true
                } else {
                    //in white list mode system apps are blocked only if that is enabled
                    if (mode === AppControlMode.WhiteList) {
                        return settings.getApplicationControlSettings().isBlockOfSystemAppsEnabled
                    } else {
                        //otherwise they are blocked unless the launch restriction is applied
                        return !settings.getAdministrationSettings().isAppsLaunchRestrictionApplied
                    }
                }
            } else {
                //block other apps
                return true
            }
        }
    }

    /**
     * Walks the non-system apps in the provider's order and keeps each one that shouldBlock and
     * isAppBlocked accept and isHiddenForProfile rejects. options is a bit mask: with no bits set,
     * filter is White for white-listed apps and null otherwise, and no category is used. Example:
     * in WhiteList mode with options 0, a black-listed app gets filter null, so shouldBlock falls
     * back to the mode and returns true; with options 1 the filter is Black and the outcome is the
     * same.
     */
    fun getBlockedApps(mode: AppControlMode, options: Int): LinkedHashSet<BlockedAppInfo> {
        val list = LinkedHashSet<BlockedAppInfo>()
        val applicationsInfo = applicationsInfoProvider as ApplicationsInfoProviderImpl
        val packages = applicationsInfo.installedAppsInfoProvider.nonSystemApps
        packages.forEach { appInfo ->
            val packageName = appInfo.getPackageName()
            val appControlType = getAppControlType(packageName)
            // bit 1: use the app's list type; without it only white listed apps keep their type
            val filter = if (options and 1 != 0 || appControlType == AppControlType.White) {
                appControlType
            } else {
                null
            }
            // bit 2: take the app category into account
            val categoryEntry =
                if (options and 2 != 0) {
                    // Looked up only when bit 2 is set; the same lookup is repeated
                    // unconditionally below.
                    appControlRepository.findCategoryEntry(packageName)
                } else {
                    null
                }
            if (shouldBlock(
                    mode = mode,
                    filter = filter,
                    categoryType = categoryEntry?.type
                ) && isAppBlocked(
                    packageName,
                    mode
                ) && !applicationsInfo.isHiddenForProfile(
                    packageName,
                    hiddenWorkProfileAppsRepository.isHiddenWorkProfileApp(packageName)
                )
            ) {
                // An app whose category is White is left out even when bit 2 is clear and the
                // category played no part in shouldBlock. The category description and name are
                // attached only when the app had no list filter and bit 2 found a category;
                // otherwise both are null.
                val state =
                    if (appControlRepository.findCategoryEntry(packageName)?.type == AppControlCategoryType.White) {
                        null
                    } else if (filter == null && categoryEntry != null) {
                        BlockedAppInfo(
                            packageName,
                            appInfo.getLabel().toString(),
                            categoryEntry.description,
                            categoryEntry.category
                        )
                    } else {
                        BlockedAppInfo(
                            packageName,
                            appInfo.getLabel().toString(),
                            null,
                            null
                        )
                    }
                if (state != null) {
                    list.add(state)
                }
            }
        }
        return list
    }

    /**
     * Checks in fixed precedence: the list type wins over the category, the category wins over the
     * mode, and with neither the app is blocked only in WhiteList mode. Example: filter White with
     * category Black gives false, filter null with category Black gives true, and both null in
     * WhiteList mode gives true.
     */
    override fun shouldBlock(
        mode: AppControlMode,
        filter: AppControlType?,
        categoryType: AppControlCategoryType?
    ): Boolean {
        if (filter == AppControlType.White) {
            return false
        } else if (filter == AppControlType.Black) {
            return true
        } else if (categoryType == AppControlCategoryType.White) {
            return false
        } else if (categoryType == AppControlCategoryType.Black) {
            return true
        } else return mode == AppControlMode.WhiteList
    }

    /**
     * White is checked first, so a package present in both sets reports White. The result is null
     * when the package is in neither set.
     */
    override fun getAppControlType(packageName: String): AppControlType? {
        return if (synchronized(lock) {
                whiteListedPackages.contains(
                    packageName
                )
            }) AppControlType.White else if (isBlackListed(
                packageName
            )
        ) AppControlType.Black else null
    }

    /**
     * Builds fresh sets outside the lock and swaps both references inside it, so readers see
     * either the previous lists or the new ones. Auto, Manually and White entries all count as
     * white listed; other types are dropped. A package listed once with a white type and once as
     * Black ends up in both sets.
     */
    override fun updateAppLists() {
        val newWhiteListedPackages = HashSet<String>()
        val newBlackListedPackages = HashSet<String>()
        settings.getApplicationControlSettings().appsList.forEach {
            when (it.type) {
                AppControlType.Auto -> newWhiteListedPackages.add(it.packageName)
                AppControlType.Black -> newBlackListedPackages.add(it.packageName)
                AppControlType.Manually -> newWhiteListedPackages.add(it.packageName)
                AppControlType.White -> newWhiteListedPackages.add(it.packageName)
                else -> {
                }
            }
        }
        synchronized(lock) {
            whiteListedPackages = newWhiteListedPackages
            blackListedPackages = newBlackListedPackages
        }
    }

    fun isBlackListed(packageName: String): Boolean {
        return synchronized(lock) { blackListedPackages.contains(packageName) }
    }

    companion object {
        private val SYSTEM_UI_PACKAGES = setOf("com.android.systemui")
        val PROTECTED_PACKAGES = setOf(
            "android",
            "com.android.contacts",
            "com.android.phone",
            "com.samsung.android.phone",
            "com.android.settings",
            "com.samsung.android.contacts",
            "com.android.keychain",
            "com.android.keyguard",
            "com.android.launcher",
            "com.google.android.gsf",
            "com.google.android.gsf.login",
            "com.google.android.gms",
            "com.google.android.webview",
            "com.android.nfc",
            "com.google.android.setupwizard",
            "com.android.providers.downloads",
            "com.google.audio.hearing.visualization.accessibility.scribe",
            "com.android.bluetooth",
            "com.google.android.accessibility.soundamplifier",
            "com.google.android.marvin.talkback",
            "com.google.android.dialer",
            "com.google.android.inputmethod.latin",
            "com.google.android.deskclock",
            "com.google.android.nfcprovision",
        )
    }
}
