/*
 * Pushes managed configuration to other apps, but only while this app is device owner or profile
 * owner. It sends browser policies built from settings, a mail policy, and per-app restrictions
 * taken from app-config settings. initPolicyHandlers builds the handler objects, and the push
 * methods read them. The handler map also serves as the lock around rebuilding and pushing browser
 * policies. subscribeToSettings pushes each kind once, then registers for license events, setting
 * changes, package installs and certificate installs, and each of these reruns the matching push.
 * syncAppConfig stores a hash for each package in AppConfigStore, so unchanged configs are skipped
 * and reports are not repeated.
 */
package app.policy2

import app.actions.SwitchingEventListener
import app.appconfig.AppConfigReportRepository
import app.devicepolicy.DevicePolicyWrapper
import app.featureflags.FeatureFlagChecker
import app.inventory.AppListProvider
import app.license.ActivationEventHandler
import app.license.LicenseChangedEvent as AppInstaller
import app.license.LicenseController
import app.license.LicenseEvent
import app.logging.Logger2
import app.packages.AppEvent
import app.packages.InstalledAppEventKind
import app.packages.InstalledPackagesEventRepository
import android.content.RestrictionsManager
import android.content.pm.PackageManager
import android.os.Bundle
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.app.restrictions.GoogleChromePolicy
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.certificate.CertificateEventSource
import com.evvania.endpoint.certificate.CertificateInstalledEvent
import com.evvania.events.EventHandler
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.licensing.LicensedAction
import com.evvania.templateProcessor.TemplateCallback
import com.evvania.templateProcessor.TemplateListener
import java.io.Serializable
import java.util.EnumMap
import ui.policy.ExchangePolicyProvider
import ui.policy.ChromePolicyProvider
import ui.policy.ChromeProxyPolicyProvider

/**
 * Implements PolicyTask through execute and onComplete, and EventHandler through onEvent.
 * templateProcessor and templateProcessorReporter are only resolved with get() inside
 * initPolicyHandlers, after an owner check passes.
 */
class AppRestrictionsPolicyPlugin(
    val settingsProvider: SettingsProvider,
    val licenseController: LicenseController,
    val deviceAdminRepository: DevicePolicyWrapper,
    val templateProcessor: dagger.Lazy<TemplateListener>,
    val templateProcessorReporter: dagger.Lazy<TemplateCallback>,
    val gmailCertificateProvider: dagger.Lazy<CertificateInstaller>,
    val installedAppsInfoProvider: AppListProvider,
    val workProfileInfoProvider: WorkProfileInfoProvider,
    val featureFlagsConfig: FeatureFlagChecker,
    val restrictionsManager: RestrictionsManager,
    val restrictionConverter: AppConfigRestrictionMapper,
    val appConfigReportRepository: AppConfigReportRepository,
    val licenseEventRepository: ActivationEventHandler,
    val appConfigPreferences: AppConfigStore,
    val installedPackagesEventRepository: InstalledPackagesEventRepository,
    val certificateEventRepository: CertificateEventSource

) : PolicyTask, EventHandler {

    /**
     * Stays null until initPolicyHandlers runs with owner rights; while it is null,
     * pushGmailPolicyIfLicensed sends nothing.
     */
    var gmailPolicy: ExchangePolicyProvider? = null
    /**
     * Created once here, so the same listener instance is the one registered in
     * subscribeToSettings.
     */
    val packagesListener = packagesListenerFactory()
    val certificateListener = certificateListenerFactory()

    /**
     * put replaces an earlier handler for the same key, so each rebuild leaves one handler per
     * GoogleChromePolicy value. This map is also the monitor for rebuild and push.
     */
    val chromePolicyHandlers = EnumMap<GoogleChromePolicy, ItemProvider>(
        GoogleChromePolicy::class.java
    )
    val settingSubscriptions = CompositeSettingSubscription()

    /**
     * Runs after the property initializers above, so the map already exists when handlers are put
     * into it.
     */
    init {
        initPolicyHandlers()
    }

    override fun onComplete() {
        pushGmailPolicyIfLicensed()
    }

    /**
     * Rebuild and push happen under one lock, so a listener calling pushChromePoliciesLocked
     * cannot read the map between the two steps. The nested synchronized in that method re-enters
     * the same monitor, which the JVM allows.
     */
    override fun execute() {
        synchronized(chromePolicyHandlers) {
            initPolicyHandlers()
            pushChromePoliciesLocked()
        }
        pushGmailPolicyIfLicensed()
        syncAppConfig()
    }

    /**
     * Pushes the current state of all three kinds first, then wires up triggers. Each subscribe
     * pairs one action with the settings subjects whose changes rerun it.
     */
    fun subscribeToSettings() {
        pushChromePoliciesLocked()
        pushGmailPolicyIfLicensed()
        syncAppConfig()
        licenseEventRepository.addListener(this)

        settingSubscriptions.subscribe(
            { syncAppConfig() },
            settingsProvider.appConfigSettings.subject.all
        )
        // The mail policy is rerun on changes to both its own section and the SCEP settings.
        settingSubscriptions.subscribe(
            { pushGmailPolicyIfLicensed() },
            settingsProvider.gmailPolicySectionSettings.subject.all,
            settingsProvider.scepSettings.subject.all
        )
        settingSubscriptions.subscribe(
            { pushChromePoliciesLocked() },
            settingsProvider.googleChromePolicySettings.subject.all
        )
        installedPackagesEventRepository.addListener(packagesListener)
        certificateEventRepository.addListener(certificateListener)
    }

    fun initPolicyHandlers() {
        val insideKesWorkProfile = workProfileInfoProvider.isProfileOwner
        val message = "INIT AppRestrictionsPolicyPlugin: insideKesWorkProfile = $insideKesWorkProfile"
        val tag = Logger2.tag("e")
        for (logger in Logger2.getAppLogs().loggers) {
            logger.error(tag, message, null)
        }

        // Without device or profile ownership nothing is built here. gmailPolicy and the map
        // keep whatever they held before.
        if (DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context) || insideKesWorkProfile) {
            gmailPolicy = ExchangePolicyProvider(
                settingsProvider,
                templateProcessor.get(),
                templateProcessorReporter.get(),
                gmailCertificateProvider
            )

            val provider = settingsProvider

            with(chromePolicyHandlers) {
                // Each integer argument is passed to ChromePolicyProvider as given; the proxy
                // handler instead receives the profile-owner flag.
                put(GoogleChromePolicy.Cookies, ChromePolicyProvider(provider, 2))
                put(GoogleChromePolicy.JavaScript, ChromePolicyProvider(provider, 4))
                put(GoogleChromePolicy.Popups, ChromePolicyProvider(provider, 6))
                put(
                    GoogleChromePolicy.Proxy,
                    ChromeProxyPolicyProvider(provider, insideKesWorkProfile)
                )
                put(GoogleChromePolicy.Safety, ChromePolicyProvider(provider, 7))
                put(GoogleChromePolicy.Search, ChromePolicyProvider(provider, 8))
                put(
                    GoogleChromePolicy.DefaultSearchProvider,
                    ChromePolicyProvider(provider, 3)
                )
                put(GoogleChromePolicy.Autofill, ChromePolicyProvider(provider, 0))
                put(GoogleChromePolicy.Bookmarks, ChromePolicyProvider(provider, 1))
                put(GoogleChromePolicy.UrlBlocklist, ChromePolicyProvider(provider, 9))
                put(GoogleChromePolicy.Other, ChromePolicyProvider(provider, 5))
            }
        }
    }

    fun pushChromePolicies() {
        // With the GoogleChromePolicy license, the items of every handler are merged into one map.
        // EnumMap visits handlers in enum declaration order, so a key produced twice keeps the
        // value from the later handler. Without the license, null is passed on.
        val restrictions: HashMap<String, Any?>? = if (licenseController.licenseInfo.isAllowed(
                LicensedAction.GoogleChromePolicy)) {
            val chromeRestrictions = HashMap<String, Any?>()
            chromePolicyHandlers.values.forEach {
                @Suppress("UNCHECKED_CAST")
                chromeRestrictions.putAll(it.items as List<Pair<String, Any?>>)
            }
            chromeRestrictions
        } else {
            null
        }
        // If the license is present but the map holds no handlers, an empty map is sent for
        // BROWSER_CHROME.
        deviceAdminRepository.setAppRestrictions(BROWSER_CHROME, restrictions)
    }

    /**
     * Sends GOOGLE_MAIL restrictions only with owner rights and a built gmailPolicy. The action
     * tested is LicensedAction.GoogleChromePolicy, and without it null is sent.
     */
    fun pushGmailPolicyIfLicensed() {
        if (DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context) || workProfileInfoProvider.isProfileOwner) {
            gmailPolicy?.let {
                val restrictions = if (licenseController.licenseInfo.isAllowed(LicensedAction.GoogleChromePolicy)) {
                    it.items.toMap()
                } else {
                    null
                }
                deviceAdminRepository.setAppRestrictions(GOOGLE_MAIL, restrictions)
            }
        }
    }

    /**
     * Returns early unless the app-config flag is on and the app is device or profile owner. It
     * compares two stored maps of package name to config hash, one for applied configs and one for
     * packages that were not installed. Fresh maps are built during the pass and saved only when
     * they differ, so a package that leaves settings drops out of both.
     */
    fun syncAppConfig() {
        if (!featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_6335969_APP_CONFIG)) {
            return
        }
        if (!DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context) && !workProfileInfoProvider.isProfileOwner) {
            return
        }
        // Only enabled entries count, so a disabled entry is treated like a removed one and its
        // restrictions are cleared below.
        val appConfigRestrictions = settingsProvider.appConfigSettings.appsList
            .filterTo(ArrayList()) { config -> config.enabled }

        val configuredApps = appConfigPreferences.loadConfigHashes(CONFIGURED_APPS_KEY)
        val missingApps = appConfigPreferences.loadConfigHashes(MISSING_APPS_KEY)

        val newConfiguredApps = LinkedHashMap<String, Int>()
        val newMissingApps = LinkedHashMap<String, Int>()

        val eventApps = appConfigPreferences.loadSendEventApps().toMutableSet()
        var setDefault = false

        // Clear restrictions of apps that are no longer configured
        configuredApps.keys.forEach { pkgName ->
            val isPackageConfigured = appConfigRestrictions.any { it.packageName == pkgName }
            if (!isPackageConfigured) {
                // An empty Bundle replaces whatever restrictions the package had before.
                deviceAdminRepository.setApplicationRestrictions2(Bundle(), pkgName)
                eventApps.remove(pkgName)
                setDefault = true
            }
        }

        // Saved once after the loop, and only when at least one package was cleared.
        if(setDefault) appConfigPreferences.saveSendEventApps(eventApps)

        for (restriction in appConfigRestrictions) {
            val pkgName = restriction.packageName
            val isAppInstalled = installedAppsInfoProvider.isPackageInstalled(pkgName)
            // The hash covers the Java-serialized form of the whole entry, so a change to any
            // serialized field gives a new hash. The entry must be Serializable, or writeObject
            // throws.
            val hashCode = java.io.ByteArrayOutputStream().also { out ->
                java.io.ObjectOutputStream(out).use { it.writeObject(restriction) }
            }.toByteArray().contentHashCode()
            // A missing package enters newMissingApps on every pass but is reported only when its
            // hash is new or changed. For example, hash 5 is reported on the first pass, skipped
            // on the next pass with 5, and reported again after an edit gives 7.
            if (!isAppInstalled) {
                newMissingApps[restriction.packageName] = hashCode
                val message = "App not Installed: ${restriction.packageName} "
                val tag = Logger2.tag("e")
                for (logger in Logger2.getAppLogs().loggers) {
                    logger.warn(tag, message, null)
                }
                if (missingApps.contains(restriction.packageName) && missingApps[restriction.packageName] == hashCode) {
                    continue
                }
                appConfigReportRepository.reportQueue.get()
                    .addWithParams(16392, arrayOf<Serializable>(restriction.packageName))
                continue
            }

            // Unchanged configuration was already applied
            if (configuredApps.contains(restriction.packageName) && configuredApps[restriction.packageName] == hashCode) {
                newConfiguredApps[restriction.packageName] = hashCode
                continue
            }

            // Reloads the set from storage instead of reusing eventApps, so it sees the save
            // above. The package is removed before the apply and added back only if every
            // restriction merged.
            val sendEventApps = appConfigPreferences.loadSendEventApps().toMutableSet()
            if (sendEventApps.contains(restriction.packageName)) {
                sendEventApps.remove(restriction.packageName)
                appConfigPreferences.saveSendEventApps(sendEventApps)
            }

            // A package removed after the install check throws NameNotFoundException, which is
            // handled the same as having no metadata.
            val hasAppMetaData = try {
                installedAppsInfoProvider.context.packageManager
                    .getApplicationInfo(restriction.packageName, PackageManager.GET_META_DATA)
                    .metaData != null
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
            if (!hasAppMetaData) {
                val message = "App doesn't have metaData: ${restriction.packageName}"
                val tag = Logger2.tag("e")
                for (logger in Logger2.getAppLogs().loggers) {
                    logger.error(tag, message, null)
                }
                appConfigReportRepository.reportQueue.get()
                    .addWithParams(16403, arrayOf<Serializable>(restriction.packageName))
                continue
            }

            // Null manifest restrictions are reported with the same code as missing metadata.
            val appRestrictions = restrictionsManager.getManifestRestrictions(restriction.packageName)
            if (appRestrictions == null) {
                appConfigReportRepository.reportQueue.get()
                    .addWithParams(16403, arrayOf<Serializable>(restriction.packageName))
                continue
            }

            val mergedRestrictionsResult = restrictionConverter.mergeRestrictions(
                appRestrictions,
                restriction.restrictions)
            val (missedRestrictions, notHexadecimalRestrictions) = mergedRestrictionsResult

            if (missedRestrictions.isNotEmpty()) {
                val packageName = restriction.packageName
                // The length passed for the chunks is 950 minus the package name length; for
                // example, a 20-character name gives 930. One report is queued per chunk.
                for (errors in AppConfigReportRepository.splitIntoChunks(
                        null,
                        950 - packageName.length,
                        missedRestrictions)) {
                    appConfigReportRepository.reportQueue.get()
                        .addWithParams(16389, arrayOf<Serializable>(packageName, errors))
                }
            }

            // Restrictions are applied even when some were missed; only notHexadecimalRestrictions
            // goes into the bundle.
            val bundle = restrictionConverter.toBundle(notHexadecimalRestrictions)
            if (missedRestrictions.isEmpty()) {
                sendEventApps.add(restriction.packageName)
                appConfigPreferences.saveSendEventApps(sendEventApps)
            }
            deviceAdminRepository.setApplicationRestrictions2(bundle, restriction.packageName)
            // The hash is recorded only once the restrictions are applied, so a config that failed
            // the metadata or manifest checks is tried again on later runs.
            newConfiguredApps[restriction.packageName] = hashCode
        }

        // Map equality compares entries and ignores insertion order.
        if(newConfiguredApps != configuredApps) {
            appConfigPreferences.saveConfigHashes(newConfiguredApps, CONFIGURED_APPS_KEY)
        }

        if(newMissingApps != missingApps) {
            appConfigPreferences.saveConfigHashes(newMissingApps, MISSING_APPS_KEY)
        }
    }

    /**
     * The owner check sits outside the lock, so nothing is taken or pushed without owner rights.
     */
    fun pushChromePoliciesLocked() {
        if (DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context) || workProfileInfoProvider.isProfileOwner) {
            synchronized(chromePolicyHandlers) {
                pushChromePolicies()
            }
        }
    }

    /**
     * Only AppInstaller events trigger work here, and they rerun all three pushes; any other event
     * is ignored.
     */
    override fun onEvent(event: Any?) {
        when (event) {
            is AppInstaller -> {
                pushChromePoliciesLocked()
                pushGmailPolicyIfLicensed()
                syncAppConfig()
            }
        }
    }

    /**
     * Only an AppEvent whose kind is identical to InstalledAppEventKind.INSTANCE triggers a sync.
     */
    private fun packagesListenerFactory() = EventHandler { event ->
        if (event is AppEvent && event.kind === InstalledAppEventKind.INSTANCE) {
            syncAppConfig()
        }
    }

    /**
     * A certificate install reruns the app-config sync.
     */
    private fun certificateListenerFactory() = EventHandler { event ->
        if (event is CertificateInstalledEvent) {
            syncAppConfig()
        }
    }

    companion object {
        private const val BROWSER_CHROME = "com.android.chrome"
        private const val GOOGLE_MAIL = "com.google.android.gm"
        /**
         * Storage keys for the two package-to-hash maps read and written in syncAppConfig.
         */
        private const val CONFIGURED_APPS_KEY = "configured_apps"
        private const val MISSING_APPS_KEY = "missing_apps"
    }
}
