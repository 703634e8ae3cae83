/*
 * Keeps the app's set of user-facing issues current by asking each issue type's factory whether
 * its issue applies, given the state of the injected controllers, and storing the result, or null
 * to clear it, under a fixed string id. Almost every write goes through putIssue, which drops
 * issues the settings-based filter disables. It stores into the override registry when one is set
 * and into the main IssuesManager otherwise, then pushes a change signal on issueChanges so
 * observers re-read the issues view. The init block runs after the property initializers, builds
 * the main registry and, unless the work profile model reports profile owner, registers listener
 * objects holding this controller with settings subjects, event sources, connectivity, certificate
 * and broadcast notifications. Compliance updates go beyond the registry: they also post or cancel
 * notifications for pending punishments and keep track of them in the notification builder's shown
 * set between calls.
 */
package com.evvania.issues

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import accessibility.AccessibilityEventSource
import agreement.AgreementListener
import app.antivirus.AntivirusEventRepository
import app.codec.TransactionCodec
import unnamed.TaskScheduler
import app.delegate.DelegateHolder
import app.device.DeviceInfo
import app.device.DeviceVendorChecker
import app.devicepolicy.DevicePolicyWrapper
import app.diagnostics.DebugChecks
import app.lanvavia.EventBus as UpdaterEventSource
import app.featureflags.FeatureFlagChecker
import app.firewall.FirewallEventSource
import app.hds2.HdsSyncer
import javax.inject.Provider as ValueProvider
import alvebex.CloudCheckProvider
import alvebex.KsnController
import app.license.ActivationEventHandler
import app.license.LicenseController
import app.license.LicenseManager
import app.licensing.LicenseChecks
import app.galrevan.GalreVanEvents
import app.galrevan.ManagedConfigurationsController
import app.notifications.IssueNotificationBuilder
import app.notifications.PunishmentNotificationData
import app.packages.PackageEventSource
import app.privacy.PrivacyPolicyInteractor
import app.services.ServicesAvailabilityChecker
import app.state.AppState
import storage.sdcard.StorageVolumeChecker
import app.webfilter.ProtectionEventHandler
import com.dorrarex.kts.antitheft.AntiTheftEventBus
import com.dorrarex.kts.antitheft.AntiTheftListener
import com.dorrarex.kts.antitheft.AntiThiefService
import com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier
import com.dorrarex.view.R
import com.fenvevel.featureflags.FeatureFlags
import com.fenvevel.kiosk.KioskModeStateHolder
import com.fenvevel.kiosk.KioskPackageUtils
import com.fenvevel.kiosk.LauncherMode
import com.fenvevel.webclips.WebClipCallback
import com.evvania.antivirus.issues.AntivirusDatabasesInfoIssue
import com.evvania.certificate.Refreshable
import com.evvania.certificate.SystemCertificateStorageChangedNotifier
import com.evvania.endpoint.EndpointEvent
import com.evvania.endpoint.SyncManager as EndpointService2
import com.evvania.endpoint.SyncListener
import com.evvania.endpoint.androidforwork.ProfileEvent
import com.evvania.endpoint.androidforwork.ProfileEventListener
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.appfiltering.AppFilterEvent
import com.evvania.endpoint.appfiltering.AppFilterListener
import com.evvania.endpoint.appfiltering.TaskRunnable
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.evvania.endpoint.certificate.CertificateEventSource
import com.evvania.endpoint.certificate.CertificateObserver
import com.evvania.endpoint.compliance.ComplianceBusEvent
import com.evvania.endpoint.compliance.DefaultComplianceService
import com.evvania.endpoint.compliance.Policy
import com.evvania.endpoint.compliance.PolicyObserver
import com.evvania.endpoint.compliance.PolicyType
import com.evvania.endpoint.compliance.PolicyViolation
import com.evvania.endpoint.compliance.PolicyViolationIssue
import com.evvania.endpoint.compliance.PolicyViolationsStore
import com.evvania.endpoint.compliance.Punishment
import com.evvania.endpoint.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue
import com.evvania.endpoint.issues.RootCertificateInstallationPendingIssue
import com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue
import com.evvania.endpoint.issues.SyncPeriodExceededIssue
import com.evvania.endpoint.issues.VpnCertificateInstallationPendingIssue
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.ProtectionEvent
import com.evvania.gui.notifications.NotificationId
import com.evvania.issues.license.BlockedLicenseIssue
import com.evvania.issues.license.CommercialLicenseExpiredIssue
import com.evvania.issues.license.TrialLicenseExpiredIssue
import com.evvania.issues.license.TrialLicenseIssue
import com.evvania.issues.license.UndefinedLicenceIssue
import com.evvania.kmsshared.AndroidForWorkSettings
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.kmsshared.ConnectivityListener
import com.evvania.kmsshared.ConnectivityListenerRegistry
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.kmsshared.IssuesHolder
import com.evvania.kmsshared.settings.Settings
import com.evvania.permissions.BackgroundActivityPermissionController
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl
import java.util.Collections
import kes.core.broadcasts.impl.BroadcastRegistry

/**
 * Constructor parameters declared without val are used only inside init, to register listeners,
 * and are not kept as fields. The ValueProvider parameters are resolved with get() at each use and
 * cast to a concrete type there, so a provider yielding another type fails with ClassCastException
 * only when that method runs. The class implements several listener interfaces so that init can
 * register this instance with the connectivity, certificate, profile and location notifiers.
 */
class IssueController(
    @JvmField val context: Context,
    @JvmField val endpointSettings: PolicyObserver,
    @JvmField val antiTheftSettings: AntiThiefService,
    @JvmField val licenseController: LicenseController,
    @JvmField val settings: Settings,
    @JvmField val endpointService: SyncListener,
    @JvmField val connectionParamsProcessor: ConnectionStateHolder,
    @JvmField val certificateManager: CertificateObserver,
    @JvmField val connectionStatusProvider: StorageVolumeChecker,
    @JvmField val appFilterController: AppCategoryFilter,
    @JvmField val profileSettingsController: ManagedConfigurationsController,
    @JvmField val knMSettingsController: CloudCheckProvider,
    @JvmField val appState: AppState,
    val kioskInfoProvider: ValueProvider<*>,
    @JvmField val agreementController: AgreementListener,
    @JvmField val privacyPolicyInteractor: PrivacyPolicyInteractor,
    @JvmField val autoRevokePermissionsInteractor: AutoRevokePermissionsInteractorImpl,
    @JvmField val androidForWorkController: ProfileSyncMarker,
    @JvmField val androidForWorkModel: WorkProfileInfo,
    @JvmField val securityCenterConnection: HdsSyncer,
    connectivityStateNotifier: ConnectivityStateNotifier,
    certificateChangedNotifier: SystemCertificateStorageChangedNotifier,
    @JvmField val featureFlags: FeatureFlagChecker,
    @JvmField val packagesFilterController: AppFilterListener,
    @JvmField val webClipController: WebClipCallback,
    @JvmField val managedConfigurations: DevicePolicyWrapper,
    @JvmField val permissionsChecker: PermissionListener,
    @JvmField val miuiPermissionsDataObserver: DeviceInfo,
    val miuiPermissionInteractorProvider: ValueProvider<*>,
    val profileIssuesHolder: IssuesHolder,
    @JvmField val deviceVendorChecker: DeviceVendorChecker,
    resetPasswordTokenDispatcher: ResetPasswordTokenDispatcher,
    broadcastRegistry: BroadcastRegistry,
    @JvmField val googleAnalyticsSettingsController: AndroidForWorkSettings,
    val handlerProvider: ValueProvider<*>,
    val issueNotificationBuilderProvider: ValueProvider<*>,
    applicationActivationListener: ActivationEventHandler,
    updateEventSource: AntivirusEventRepository,
    activationHolder: KeyedEventRepositoryImpl,
    protectionEventSource: ProtectionEventHandler,
    antiTheftSettingsChangedListener: AntiTheftEventBus,
    settingsChangedSource: ComplianceBusEvent,
    appFilterControllerEventSourceEventListener: AppFilterEvent,
    firewallSettingsImpl: FirewallEventSource,
    profileSettingsEventSourceImpl: GalreVanEvents,
    updaterEventSourceImpl: UpdaterEventSource,
    endpointSettingsControllerEventSource: EndpointEvent,
    packageManagerProxy: PackageEventSource,
    certificateControllerEventSourceImpl: CertificateEventSource,
    accessibilityEventSourceImpl: AccessibilityEventSource,
    protectionClientEventSource: ProtectionEvent,
    @JvmField val notificationProvider: ValueProvider<IssuesEventSource>,
    val connectionStateNotifier: ValueProvider<*>,
    googleAccuracyStateNotifier: GoogleAccuracyLocationStateNotifier,
    @JvmField val googleAccuracyAvailabilityChecker: ServicesAvailabilityChecker,
    val kioskModeSettingsProvider: ValueProvider<*>,
    val kioskActivePackagesInfoProvider: ValueProvider<*>
) : IssueListener, ConnectivityListener, Refreshable, ProfileEventListener, AntiTheftListener, listeners.LocationModeChangeListener {

    // A BehaviorProcessor replays its latest item to each new subscriber. The emitted value is
    // always Issue::class.java, never the issue itself, so a subscriber treats it as a signal to
    // read issues again rather than as data.
    val issueChanges = io.reactivex.processors.BehaviorProcessor.create<Any>()
    // Decides per issue whether it may be shown; putIssue and replaceIssues store null for any
    // issue it rejects, which removes a previously stored issue with the same id.
    @JvmField
    val issueFilter = DelegateHolder(settings)
    // Assigned once in init; this is the store used whenever overrideRegistry is null.
    @JvmField
    val registry: IssuesManager

    // When non-null, every read and write in this class targets this manager instead of registry.
    // It is volatile so that a switch made on one thread is seen by update calls running on
    // another.
    @Volatile
    @JvmField
    var overrideRegistry: IssuesManager? = null

    /** Posts license-related events, such as a protection change, to the license listeners. */
    @JvmField
    val licenseNotifier: ActivationEventHandler = applicationActivationListener

    // Does nothing unless deviceVendorChecker reports a MIUI ROM, so on other devices any stored
    // BackgroundActivityDisabledIssue is left untouched. The issue is created only when KSN is
    // enabled, the last sync came from the same address, the background permission is not granted,
    // the license passes, and the feature flag is on. For example, enabled true, same address
    // true, granted false gives a problem of true; with an allowed license and the flag off the
    // result is still null, which clears the id.
    fun updateMiuiPermissionIssue() {
        if (deviceVendorChecker.isMiuiRom) {
            val miuiPermissionInteractor = miuiPermissionInteractorProvider.get() as BackgroundActivityPermissionController
            val monetizationProvider = endpointService
            val featureFlags = featureFlags
            val knMSettingsController = knMSettingsController as KsnController
            val licenseController = licenseController as LicenseManager
            val isKsnEnabled = knMSettingsController.isKsnEnabled
            val isLastSyncSameAddress = (monetizationProvider as EndpointService2).isLastSyncSameAddress()
            val isPermissionGranted = miuiPermissionInteractor.isPermissionGranted()
            val isKsnEnabledAndHasProblem2 = isKsnEnabled && isLastSyncSameAddress && !isPermissionGranted
            val licenseInfo = licenseController.licenseInfo
            // The && binds tighter than ||, so this reads as allowed, or unlimited, or cancelled
            // and trial expiring. A cancelled license whose trial is not expiring fails unless one
            // of the first two checks holds.
            val isLicenseOk = LicenseChecks.isAllowedLicense(licenseInfo.getLicenseInfo()) || licenseInfo.isUnlimited ||
                    licenseInfo.isCancelled && LicenseChecks.isTrialExpiring(licenseInfo)
            val newIssue = if (isKsnEnabledAndHasProblem2 &&
                isLicenseOk &&
                featureFlags.isEnabled(FeatureFlags.FEATURE_6316425_BACKGROUND_ACTIVITY_MIUI)
            ) {
                BackgroundActivityDisabledIssue(miuiPermissionInteractor)
            } else {
                null
            }
            // A null issue here removes whatever was stored under this id, so a resolved problem
            // disappears on the next call.
            updateIssue(newIssue, "com.evvania.issues.BackgroundActivityDisabledIssue")
        }
    }

    // Both branches wrap the values view of the chosen registry's map, so the result follows later
    // changes to that map instead of being a snapshot; the cast only changes the static type.
    val issues: Collection<Issue>
        get() {
            // Read once so a concurrent change of overrideRegistry cannot swap the target between
            // the null check and the read. With no override this reads the main registry, and
            // callers get a read-only view.
            val registry = overrideRegistry
            return if (registry == null) {
                Collections.unmodifiableCollection(this.registry.issues.values) as Collection<Issue>
            } else {
                Collections.unmodifiableCollection(registry.issues.values) as Collection<Issue>
            }
        }

    // The event is not handled on the caller's stack. It is wrapped in a TaskRunnable tagged 6,
    // together with this controller, and handed to the TaskScheduler resolved from handlerProvider
    // at each call.
    override fun onProfileEvent(profileEvent: ProfileEvent) {
        (handlerProvider.get() as TaskScheduler).schedule(TaskRunnable(6, this, profileEvent))
    }

    // Called through the Refreshable interface; init registers this instance with the certificate
    // storage notifier, so a change in system certificates recomputes only the root certificate
    // issue.
    override fun refresh() {
        updateRootCertificateIssue()
    }

    // The factory receives the agreement listener and the privacy policy interactor; whatever it
    // returns, including null, replaces the entry under this short id.
    fun updateAdditionalAgreementIssue() {
        updateIssue(
            AdditionalAgreementNotAcceptedIssue.create(agreementController, privacyPolicyInteractor),
            "AdditionalAgreementNotAcceptedIssue"
        )
    }

    // Raises the issue only when kiosk mode is not active, some kiosk app is configured, and the
    // stored "is_exited_by_code_key" preference is true, which defaults to false when absent.
    // Example: kiosk inactive, single app package "a" set, flag true gives KioskModeRequiredIssue.
    // With kiosk active the result is always null, whatever the settings are.
    fun updateKioskModeIssue() {
        val kioskModeStateHolder = kioskModeSettingsProvider.get() as KioskModeStateHolder
        val newIssue = if (!kioskModeStateHolder.kioskActive.get()) {
            val settingsProvider = kioskModeStateHolder.settingsProvider
            val hasSingleApp = settingsProvider.singleAppModeSettings.singleAppPackageName.isNotEmpty()
            val hasKioskAppsSet = settingsProvider.singleAppModeSettings.launcherApps.isNotEmpty()
            if ((hasSingleApp || hasKioskAppsSet) &&
                kioskModeStateHolder.kioskModePreferences.prefs.getBoolean("is_exited_by_code_key", false)
            ) {
                KioskModeRequiredIssue()
            } else {
                null
            }
        } else {
            null
        }
        updateIssue(newIssue, "com.evvania.issues.KioskModeRequiredIssue")
    }

    // Broad recomputation that walks nineteen issue ids in a fixed order, including the two
    // certificate helpers. Each write goes through updateIssue separately, so observers of
    // issueChanges receive one signal per id rather than a single one at the end. The ids are
    // registry keys: some are fully qualified and some are short, and any other writer of the same
    // issue must use the identical string or two entries will coexist.
    fun updatePermissionIssues() {
        val permissionsController = permissionsChecker
        val mandatoryIssue = MissingCriticalPermissionsIssue.create(
            endpointService,
            profileSettingsController,
            settings,
            androidForWorkController,
            permissionsController,
            miuiPermissionsDataObserver,
            androidForWorkModel as WorkProfileInfoProvider
        )
        updateIssue(mandatoryIssue, "com.evvania.issues.MissingCriticalPermissionsIssue")
        // These two location permission factories take the same three inputs as in
        // updateEndpointIssues and write to the same short keys, so whichever method runs last
        // decides the stored state.
        val backgroundLocationIssue = BackgroundLocationPermissionMissingIssue.create(
            permissionsController,
            profileSettingsController,
            endpointService
        )
        updateIssue(backgroundLocationIssue, "BackgroundLocationPermissionMissingIssue")
        val preciseLocationIssue = PreciseLocationPermissionMissingIssue.create(
            permissionsController,
            profileSettingsController,
            endpointService
        )
        updateIssue(preciseLocationIssue, "PreciseLocationPermissionMissingIssue")
        val gpsDisabledIssue = GpsDisabledIssue.create(
            endpointService,
            antiTheftSettings,
            licenseController,
            profileSettingsController
        )
        updateIssue(gpsDisabledIssue, "com.evvania.issues.GpsDisabledIssue")
        // Written under the same "GoogleAccuracyLocationIssue" key as in
        // updateDeviceAdminAndLocationIssues, so the two methods replace each other's result
        // instead of adding a second entry.
        val googleAccuracyIssue = GoogleAccuracyLocationIssue.create(
            profileSettingsController,
            licenseController,
            antiTheftSettings,
            endpointService,
            managedConfigurations,
            androidForWorkModel,
            googleAccuracyAvailabilityChecker
        )
        updateIssue(googleAccuracyIssue, "GoogleAccuracyLocationIssue")
        // The final argument is false here and in updateDeviceAdminAndLocationIssues, so both
        // callers produce the issue under identical conditions.
        val deviceAdminInactiveIssue = DeviceAdminInactiveIssue.create(
            antiTheftSettings,
            endpointService,
            licenseController,
            profileSettingsController,
            false
        )
        updateIssue(deviceAdminInactiveIssue, "com.evvania.issues.DeviceAdminInactiveIssue")
        val newAntiPhishingIssue = AntiPhishingDisabledIssue.createIfDisabled(
            settings,
            licenseController,
            profileSettingsController,
            knMSettingsController,
            endpointService
        )
        updateIssue(newAntiPhishingIssue, "com.evvania.issues.AntiPhishingDisabledIssue")
        // Same computation as updateUpdaterIssues; repeating it here keeps the upgrade offer in
        // step during a full refresh.
        val newAppUpdateState = UpgradeAvailableIssue.createIfNeeded(settings.upgradeSettings, profileSettingsController)
        updateIssue(newAppUpdateState, "com.evvania.issues.UpgradeAvailableIssue")
        val newAppWebFilterAgreement = WebFilterAgreementNotAcceptedIssue.createIfNeeded(appState)
        updateIssue(newAppWebFilterAgreement, "com.evvania.issues.WebFilterAgreementNotAcceptedIssue")
        val newAppAccessibilityState = AccessibilityDisabledIssue.createIfDisabled(licenseController, profileSettingsController)
        updateIssue(newAppAccessibilityState, "com.evvania.issues.AccessibilityDisabledIssue")
        // These helpers write their own ids through updateIssue, so they add two more change
        // signals in the middle of this sequence.
        updateVpnCertificateIssue()
        updateRootCertificateIssue()
        val notDisturbIssue = NotDisturbIssue.createIfNeeded(context, endpointService, licenseController, profileSettingsController)
        updateIssue(notDisturbIssue, "com.evvania.issues.NotDisturbIssue")
        // The endpoint state comes from casting the injected SyncListener to the SyncManager
        // implementation; if a different implementation is injected, the cast throws and the
        // remaining ids in this method are not updated.
        val settings2 = (endpointService as EndpointService2).endpointStateController.getState()
        val failsExceededIssue = TooManySecurityCenterConnectionFailsIssue.createIfNeeded(
            settings, endpointService, settings2, profileSettingsController, securityCenterConnection
        )
        updateIssue(failsExceededIssue, "com.evvania.issues.TooManySecurityCenterConnectionFailsIssue")
        val securityCenterAccessIssue = IncorrectSettingsOrSecurityCenterInaccessibleIssue.createIfApplicable(
            profileSettingsController, securityCenterConnection, endpointService
        )
        updateIssue(securityCenterAccessIssue, "com.evvania.endpoint.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue")
        val securitySettingsHolderIssue = SecurityCenterSettingsEmptyIssue.createIfApplicable(
            licenseController, profileSettingsController, securityCenterConnection, endpointService
        )
        updateIssue(securitySettingsHolderIssue, "com.evvania.endpoint.issues.SecurityCenterSettingsEmptyIssue")
        val syncIssue = SyncPeriodExceededIssue.createIfApplicable(
            profileSettingsController, securityCenterConnection, endpointService
        )
        updateIssue(syncIssue, "com.evvania.endpoint.issues.SyncPeriodExceededIssue")
        // The trial-expiring and trial-expired issues are computed independently from the same
        // inputs and stored under separate ids, so each factory alone decides whether its issue is
        // present.
        val newTrialLicenseState = TrialLicenseIssue.createIfTrialExpiring(
            licenseController, profileSettingsController, connectionParamsProcessor, endpointService
        )
        updateIssue(newTrialLicenseState, "com.evvania.issues.license.TrialLicenseIssue")
        val trialLicenseExpiredIssue = TrialLicenseExpiredIssue.createIfTrialExpired(
            licenseController, profileSettingsController, connectionParamsProcessor, endpointService
        )
        updateIssue(trialLicenseExpiredIssue, "com.evvania.issues.license.TrialLicenseExpiredIssue")
    }

    // Also called at the end of updateEndpointIssues, so endpoint changes refresh the work profile
    // password issue as well.
    fun updatePasswordIssue() {
        val newScreenLockMissingState = WorkProfilePasswordNotSufficientIssue.create(
            licenseController, settings, androidForWorkController, profileIssuesHolder, googleAnalyticsSettingsController
        )
        updateIssue(newScreenLockMissingState, "com.evvania.issues.WorkProfilePasswordNotSufficientIssue")
    }

    /** Location switched on or off: the GPS and location accuracy issues are brought up to date. */
    override fun onLocationModeChanged() = updateDeviceAdminAndLocationIssues()

    // Runs on location mode changes and at the end of updateEndpointIssues. It recomputes the same
    // three ids that updatePermissionIssues also writes, with identical arguments.
    fun updateDeviceAdminAndLocationIssues() {
        val deviceAdminInactiveIssue = DeviceAdminInactiveIssue.create(
            antiTheftSettings,
            endpointService,
            licenseController,
            profileSettingsController,
            false
        )
        updateIssue(deviceAdminInactiveIssue, "com.evvania.issues.DeviceAdminInactiveIssue")
        val newGpsState = GpsDisabledIssue.create(
            endpointService,
            antiTheftSettings,
            licenseController,
            profileSettingsController
        )
        updateIssue(newGpsState, "com.evvania.issues.GpsDisabledIssue")
        val googleAccuracyIssue = GoogleAccuracyLocationIssue.create(
            profileSettingsController,
            licenseController,
            antiTheftSettings,
            endpointService,
            managedConfigurations,
            androidForWorkModel,
            googleAccuracyAvailabilityChecker
        )
        updateIssue(googleAccuracyIssue, "GoogleAccuracyLocationIssue")
    }

    // Shorthand for the normal path: the write is not silent and observers are signalled.
    fun updateIssue(issue: Issue?, id: String) {
        putIssue(id, issue, false, true)
    }

    // The filter runs before storage, so a disabled issue is written as null and clears any
    // earlier entry with that id instead of being skipped. For example, if the filter rejects
    // issue X under id "k", the registry ends up with nothing under "k". The silent flag is passed
    // to the registry unchanged, while notifyChanges only controls the issueChanges signal.
    fun putIssue(id: String, issue: Issue?, silent: Boolean, notifyChanges: Boolean) {
        val filteredIssue = if (issueFilter.isIssueEnabled(issue)) issue else null
        (overrideRegistry ?: registry).updateIssue(id, filteredIssue, silent)
        if (notifyChanges) {
            issueChanges.onNext(Issue::class.java)
        }
    }

    // Keeps a family of per-app issues that share an id prefix in step with a freshly computed
    // map. Each map entry is written through updateIssue and so is never silent; the silent flag
    // applies only to the removal of stale ids. Example: the registry holds P:a and P:b and the
    // map holds only P:a, so P:a is rewritten and P:b is removed.
    fun updateIssueGroup(mandatoryMissingAppIssuePrefix: String, mandatoryMissingApps: Map<String, Issue?>, silent: Boolean) {
        for ((key, value) in mandatoryMissingApps) {
            updateIssue(value, key)
        }
        // Issues with this prefix that are no longer reported get removed.
        val issuesToRemove = HashSet<String>()
        // Stale ids are collected into a set first and removed after the scan, so the registry's
        // map is not changed while it is being iterated.
        for (issue in Collections.unmodifiableCollection((overrideRegistry ?: registry).issues.values)) {
            val id = (issue as Issue).id
            // A stored issue is matched by its own id against the map keys, so an entry stays only
            // when its issue id equals the key it was reported under.
            if (id.startsWith(mandatoryMissingAppIssuePrefix) && !mandatoryMissingApps.containsKey(id)) {
                issuesToRemove.add(id)
            }
        }
        for (issue in issuesToRemove) {
            putIssue(issue, null, silent, true)
        }
    }

    // Refreshes five prefix-keyed families of application issues, one updateIssueGroup call each,
    // in a fixed order; every family gets its own stale-entry cleanup.
    fun updateAppIssues(silent: Boolean) {
        updateIssueGroup(
            "com.evvania.issues.MissingMandatoryAppIssue",
            MissingMandatoryAppIssue.getMandatoryMissingApps(appFilterController, licenseController),
            silent
        )
        updateIssueGroup(
            "com.evvania.issues.MissingRecommendedApplicationIssue",
            MissingRecommendedApplicationIssue.getRecommendedMissingApps(appFilterController, licenseController),
            silent
        )
        updateIssueGroup(
            "com.evvania.issues.RecommendedAppVersionMismatchIssue",
            RecommendedAppVersionMismatchIssue.getVersionMismatchApps(appFilterController, licenseController),
            silent
        )
        // The mismatch list is computed while holding the MandatoryAppVersionMismatchIssue class
        // monitor, so it cannot overlap with other code that locks the same class object. The
        // group update that follows runs outside the lock.
        val mismatchedApps = synchronized(MandatoryAppVersionMismatchIssue::class.java) {
            MandatoryAppVersionMismatchIssue.getMismatchedApps(appFilterController, licenseController)
        }
        updateIssueGroup("com.evvania.issues.MandatoryAppVersionMismatchIssue", mismatchedApps, silent)
        updateIssueGroup(
            "com.evvania.issues.ForbiddenApplicationIssue",
            ForbiddenApplicationIssue.createIssuesIfLicensed(packagesFilterController, licenseController),
            silent
        )
    }

    /** Recomputes the issue that offers an application upgrade from the upgrade settings. */
    fun updateUpdaterIssues() {
        updateIssue(
            UpgradeAvailableIssue.createIfNeeded(settings.upgradeSettings, profileSettingsController),
            "com.evvania.issues.UpgradeAvailableIssue"
        )
    }

    // The old and very old database checks are independent and use different ids, so both issues
    // can be present at once; each check alone decides whether its id is cleared.
    fun updateAntivirusIssues() {
        val newOldAvBasesState = AntivirusDatabasesInfoIssue.checkOld(licenseController)
        updateIssue(newOldAvBasesState, AntivirusDatabasesInfoIssue.warningId)
        val newVeryOldAvBasesState = AntivirusDatabasesInfoIssue.checkVeryOld(licenseController)
        updateIssue(newVeryOldAvBasesState, AntivirusDatabasesInfoIssue.errorId)
    }

    // Bypasses putIssue: each id goes straight to the target registry's applyIssue, and any event
    // it returns is posted to that registry's eventSource. Removals are applied before additions,
    // so an id listed in both ends up present if the filter allows it. Only one issueChanges
    // signal is sent, after everything; for example, three new issues and two removals make five
    // applyIssue calls and a single signal.
    fun replaceIssues(newIssues: ArrayList<Issue>, silentlyRemoved: List<String>) {
        for (id in silentlyRemoved) {
            // The target is chosen again for every id, so a switch of overrideRegistry during the
            // loop sends later removals to the new target.
            val registry = overrideRegistry
            val targetRegistry = if (registry == null) {
                this.registry
            } else {
                registry
            }
            issueFilter.isIssueEnabled(null)
            val event = targetRegistry.applyIssue(null, id)
            if (event != null) {
                targetRegistry.eventSource?.postEvent(event)
            }
        }
        for (issue in newIssues) {
            val issueId = issue.id
            val targetRegistry = overrideRegistry ?: registry
            val filteredIssue = if (!issueFilter.isIssueEnabled(issue)) null else issue
            val event = targetRegistry.applyIssue(filteredIssue, issueId)
            if (event != null) {
                targetRegistry.eventSource?.postEvent(event)
            }
        }
        issueChanges.onNext(Issue::class.java)
    }

    // Only a disconnect recomputes the proxy authentication issue; reconnecting does nothing here,
    // so the issue stays until this method or another writer updates that id again.
    override fun onConnectivityStateChanged(connectivityState: ConnectivityState) {
        if (!connectivityState.connected) {
            val proxyAuthIssue = ProxyAuthIssue.handleProxyAuth(settings, knMSettingsController, true)
            updateIssue(proxyAuthIssue, "ProxyAuthIssue")
        }
    }

    // Endpoint-side refresh covering sync, HDS, permissions, screen lock, device admin policies,
    // Security Center connection and license states. It then delegates to updatePasswordIssue,
    // updateDeviceAdminAndLocationIssues and updateMiuiPermissionIssue and ends with the web clips
    // issue. Several ids overlap with updatePermissionIssues and use the same keys, so the two
    // refreshes overwrite rather than duplicate each other.
    fun updateEndpointIssues() {
        val syncIssue = SyncPeriodExceededIssue.createIfApplicable(
            profileSettingsController,
            securityCenterConnection,
            endpointService
        )
        updateIssue(syncIssue, "com.evvania.endpoint.issues.SyncPeriodExceededIssue")
        val hdsIssue = HdsSynchronizationIssue.create(securityCenterConnection, endpointService)
        updateIssue(hdsIssue, "HdsSynchronizationIssue")
        val permissionsController = permissionsChecker
        val newCriticalPermissionsState = MissingCriticalPermissionsIssue.create(
            endpointService,
            profileSettingsController,
            settings,
            androidForWorkController,
            permissionsChecker,
            miuiPermissionsDataObserver,
            androidForWorkModel as WorkProfileInfoProvider
        )
        updateIssue(newCriticalPermissionsState, "com.evvania.issues.MissingCriticalPermissionsIssue")
        val backgroundLocationIssue = BackgroundLocationPermissionMissingIssue.create(
            permissionsController,
            profileSettingsController,
            endpointService
        )
        updateIssue(backgroundLocationIssue, "BackgroundLocationPermissionMissingIssue")
        val preciseLocationIssue = PreciseLocationPermissionMissingIssue.create(
            permissionsController,
            profileSettingsController,
            endpointService
        )
        updateIssue(preciseLocationIssue, "PreciseLocationPermissionMissingIssue")
        val invalidScreenLockConfigIssue = ScreenLockPasswordNotSufficientIssue.create(
            managedConfigurations,
            licenseController,
            antiTheftSettings,
            googleAnalyticsSettingsController
        )
        updateIssue(invalidScreenLockConfigIssue, "com.evvania.issues.ScreenLockPasswordNotSufficientIssue")
        val deviceAdminInconsistentPoliciesIssue = DeviceAdminMissingRequiredPolicyIssue.create(
            context,
            licenseController,
            antiTheftSettings,
            settings,
            permissionsChecker,
            googleAnalyticsSettingsController
        )
        updateIssue(deviceAdminInconsistentPoliciesIssue, "com.evvania.issues.DeviceAdminMissingRequiredPolicyIssue")
        // As in updatePermissionIssues, the endpoint state depends on the injected SyncListener
        // being the SyncManager implementation, or the cast throws before the remaining ids are
        // updated.
        val settings2 = (endpointService as EndpointService2).endpointStateController.getState()
        val securityCenterConnectionFailedIssue = TooManySecurityCenterConnectionFailsIssue.createIfNeeded(
            settings, endpointService, settings2, profileSettingsController, securityCenterConnection
        )
        updateIssue(securityCenterConnectionFailedIssue, "com.evvania.issues.TooManySecurityCenterConnectionFailsIssue")
        val securityCenterAccessIssue = IncorrectSettingsOrSecurityCenterInaccessibleIssue.createIfApplicable(
            profileSettingsController, securityCenterConnection, endpointService
        )
        updateIssue(securityCenterAccessIssue, "com.evvania.endpoint.issues.IncorrectSettingsOrSecurityCenterInaccessibleIssue")
        // The commercial-expired, undefined and blocked license issues are each decided by their
        // own factory and stored under separate ids, so more than one can be active at the same
        // time.
        val commercialLicenseExpired = CommercialLicenseExpiredIssue.createIfCommercialExpired(
            licenseController, connectionParamsProcessor, endpointService
        )
        updateIssue(commercialLicenseExpired, "com.evvania.issues.license.CommercialLicenseExpiredIssue")
        val undefinedLicence = UndefinedLicenceIssue.createIfUndefined(licenseController, endpointService)
        updateIssue(undefinedLicence, "com.evvania.issues.license.UndefinedLicenceIssue")
        val blockedLicenseIssue = BlockedLicenseIssue.createIfBlocked(
            licenseController, connectionParamsProcessor, endpointService
        )
        updateIssue(blockedLicenseIssue, "com.evvania.issues.license.BlockedLicenseIssue")
        val notDisturbIssue = NotDisturbIssue.createIfNeeded(context, endpointService, licenseController, profileSettingsController)
        updateIssue(notDisturbIssue, "com.evvania.issues.NotDisturbIssue")
        updatePasswordIssue()
        updateDeviceAdminAndLocationIssues()
        updateMiuiPermissionIssue()
        updateIssue(WebClipsIssue.create(webClipController), "com.evvania.issues.WebClipsIssue")
    }

    // Reads the kiosk configuration from settings rather than from the kiosk state holder. In
    // single-app mode the issue needs a non-blank package name that is missing on the device. In
    // multi-app mode it needs a non-empty launcher list, the prohibit flag, and at least one
    // launcher app not installed. Example: multi-app mode with two apps, one missing and the
    // prohibit flag false gives null. In a mode other than these two the result is always null.
    fun updateKioskAppsIssue() {
        val singleAppModeSettings = settings.singleAppModeSettings
        val kioskPackageUtils = kioskActivePackagesInfoProvider.get() as KioskPackageUtils
        val isSingleAppMode = singleAppModeSettings.launcherMode == LauncherMode.SingleAppMode &&
                singleAppModeSettings.singleAppPackageName.isNotBlank()
        val isMultiAppMode = singleAppModeSettings.launcherMode == LauncherMode.MultiAppMode &&
                singleAppModeSettings.launcherApps.isNotEmpty() &&
                singleAppModeSettings.isProhibitRunningWithoutRequiredApps
        val isSingleAppIssue = isSingleAppMode && kioskPackageUtils.isSingleAppPackageMissing()
        val isMultiAppIssue = isMultiAppMode && !kioskPackageUtils.areAllLauncherAppsInstalled()
        val hasIssue = isSingleAppIssue || isMultiAppIssue
        val newIssue = if (hasIssue) KioskMissingAppsIssue() else null
        updateIssue(newIssue, "com.evvania.issues.KioskMissingAppsIssue")
    }

    // Besides direct calls, this runs through refresh() and at the end of updatePermissionIssues.
    fun updateRootCertificateIssue() {
        val issue = RootCertificateInstallationPendingIssue.create(
            certificateManager,
            profileSettingsController,
            managedConfigurations,
            settings
        )
        updateIssue(issue, "com.evvania.endpoint.issues.RootCertificateInstallationPendingIssue")
    }

    // Works in two phases. First, for each violation it stores or clears the PolicyViolationIssue
    // under its type's id and collects notification data for punishments that start in the future.
    // Second, it reconciles posted notifications with that collection: it cancels those no longer
    // wanted and posts those not yet shown. Matching uses PunishmentNotificationData equality in
    // HashSet lookups. When the policies do not ask for user notification, every violation's issue
    // is cleared and every previously shown notification is cancelled.
    fun updateComplianceIssues(updaterStatistics: PolicyViolationsStore) {
        val forceCompliance = (endpointSettings as DefaultComplianceService).policies.isUserNotificationNeeded
        val currentIssues = HashSet<PunishmentNotificationData>()
        // The violations map is walked through a read-only view, so nothing in this loop can
        // remove entries from the store.
        val violations = Collections.unmodifiableMap(updaterStatistics.violations).values.iterator()
        val notificationProviders = issueNotificationBuilderProvider
        while (violations.hasNext()) {
            val policyViolation = violations.next() as PolicyViolation
            // A violation is reported when a punishment is not notification-only or is pending.
            val notifyUser = forceCompliance && (
                policyViolation.policy.getPunishments().any { PolicyViolation.canApply(it as Punishment, policyViolation.reactionStore) } ||
                    policyViolation.policy.getPunishments().any {
                        Policy.PunishmentData.isStarted((it as Punishment).data)
                    }
                )
            val policyViolationIssue = if (notifyUser) PolicyViolationIssue(policyViolation) else null
            // The id comes from the policy type alone, so two violations of the same type share
            // one key and the later one in iteration order wins.
            val violationIssueId = policyViolation.policy.policyData.type.getViolationIssueId()
            updateIssue(policyViolationIssue, violationIssueId)
            if (notifyUser && policyViolationIssue is PolicyViolationIssue) {
                val timeToAct = policyViolationIssue.getStartTime()
                // A notification is prepared only when the start time lies strictly after the
                // violation's snapshot. For example, start 10:05 with snapshot 10:00 qualifies; a
                // start equal to the snapshot does not, although the issue itself stays stored.
                if (timeToAct != null && timeToAct.after(policyViolation.getTimeSnapshot())) {
                    val timeToPunish = timeToAct.time
                    val title = policyViolationIssue.getTitle().toString()
                    val description = policyViolationIssue.getDescription()
                    val type = policyViolation.policy.policyData.type
                    notificationProviders.get() as IssueNotificationBuilder
                    // Incorrect throws IllegalArgumentException, which ends the whole method.
                    // Issues already written for earlier violations remain, and the notification
                    // reconciliation below does not run for that call.
                    val notificationId = when (type) {
                        PolicyType.Incorrect -> throw IllegalArgumentException("Unexpected policy type $type")
                        PolicyType.AntivirusEnabled -> NotificationId.AntivirusDisabled
                        PolicyType.AntivirusBasesUpdated -> NotificationId.AntivirusBasesOutdated
                        PolicyType.AppControlAllMandatoryAppsInstalled -> NotificationId.AppControlMissedMandatoryApps
                        PolicyType.AppControlAppsFromForbiddenCategoriesNotInstalled -> NotificationId.AppControlAppsFromForbiddenCategoriesInstalled
                        PolicyType.AppVersionOutdated -> NotificationId.AppVersionOutdated
                        PolicyType.AppControlForbiddenAppsNotInstalled -> NotificationId.AppControlForbiddenAppsInstalled
                        PolicyType.CorporateSecurityOsNotRooted -> NotificationId.CorporateSecurityOsRooted
                        PolicyType.CorporateSecurityOsUpdated -> NotificationId.CorporateSecurityOsOutdated
                        PolicyType.CorporateSecurityPasswordIsOk -> NotificationId.CorporateSecurityPassword
                        PolicyType.CorporateSecurityRegularSync -> NotificationId.CorporateSecurityNoRegularSync
                        PolicyType.SimCardComplianceRequired -> NotificationId.SimCardComplianceRequired
                        PolicyType.GeofenceBreached -> NotificationId.GeofenceBreached
                        PolicyType.LocationPermissionsMissing -> NotificationId.LocationPermissionsMissing
                    }
                    currentIssues.add(
                        PunishmentNotificationData(
                            description,
                            title,
                            notificationId,
                            timeToPunish
                        )
                    )
                }
            }
        }
        val issueNotificationBuilder = notificationProviders.get() as IssueNotificationBuilder
        // shownIds lives in the notification builder, not in this method, so it is how
        // notifications posted by an earlier call are remembered and later cancelled.
        val shownIds = issueNotificationBuilder.shownIds
        val iterator = shownIds.iterator()
        val notificationManagerProvider = issueNotificationBuilder.notificationManager
        // Cancel notifications whose violations are gone.
        while (iterator.hasNext()) {
            val nextShownId = iterator.next()
            // Removal goes through the iterator so the set can be changed while it is walked
            // without a ConcurrentModificationException.
            if (!currentIssues.contains(nextShownId)) {
                iterator.remove()
                (notificationManagerProvider.get() as NotificationManager).cancel((nextShownId as PunishmentNotificationData).notificationId.ordinal)
            }
        }
        val builderContext = issueNotificationBuilder.context
        // Anything already in shownIds is skipped, so an unchanged punishment is not posted again
        // on each call.
        for (punishment in currentIssues) {
            if (!shownIds.contains(punishment)) {
                shownIds.add(punishment)
                val punishmentText = punishment.punishmentText
                val builtNotification: Notification
                // From Android N the notification shows a countdown: its time is set to the
                // punishment time, and the chronometer is enabled and told to count down through
                // the "android.chronometerCountDown" extra. Older versions get no countdown and
                // instead add the without-timer text line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val timeToPunish = punishment.timeToPunish
                    val policyText = punishment.policyText
                    val notificationId = punishment.notificationId
                    // The text is the punishment text, the additional compliance line, then the
                    // violation description label, a space and the policy text, with newlines
                    // between the lines.
                    val builtNotificationTest = punishmentText +
                            "\n" +
                            builderContext.getString(R.string.str_notification_compliance_additional) +
                            "\n" +
                            builderContext.getString(R.string.str_notification_compliance_violation_description) +
                            " " +
                            policyText
                    val builtNotification1 = issueNotificationBuilder.buildNotification(
                        notificationId,
                        builtNotificationTest,
                        timeToPunish
                    )
                    builtNotification1.notification.`when` = timeToPunish
                    builtNotification1.showWhen = true
                    builtNotification1.usesChronometer = true
                    // The builder may have no extras bundle yet, and putBoolean below needs one.
                    if (builtNotification1.extras == null) {
                        builtNotification1.extras = Bundle()
                    }
                    builtNotification1.extras.putBoolean("android.chronometerCountDown", true)
                    builtNotification = builtNotification1.build()
                } else {
                    builtNotification = issueNotificationBuilder.buildNotification(
                        punishment.notificationId,
                        punishmentText +
                                "\n" +
                                builderContext.getString(R.string.str_notification_compliance_additional_without_timer) +
                                "\n" +
                                builderContext.getString(R.string.str_notification_compliance_additional) +
                                "\n" +
                                builderContext.getString(R.string.str_notification_compliance_violation_description) +
                                " " +
                                punishment.policyText,
                        punishment.timeToPunish
                    ).build()
                }
                TransactionCodec.prepare(builtNotification)
                (notificationManagerProvider.get() as NotificationManager).notify(
                    punishment.notificationId.ordinal,
                    builtNotification
                )
            }
        }
    }

    fun updateVpnCertificateIssue() {
        val newState = VpnCertificateInstallationPendingIssue.createIfApplicable(
            certificateManager,
            profileSettingsController,
            managedConfigurations
        )
        updateIssue(newState, "com.evvania.endpoint.issues.VpnCertificateInstallationPendingIssue")
    }

    // Kotlin runs property initializers and init blocks in declaration order; this block comes
    // last, so issueFilter and the other fields above already exist when they are passed to the
    // registry. notificationProvider is resolved once here, and the registry keeps that single
    // IssuesEventSource.
    init {
        registry = IssuesManager(
            context,
            antiTheftSettings,
            licenseController,
            settings,
            notificationProvider.get(),
            issueFilter,
            endpointService,
            connectionParamsProcessor,
            certificateManager,
            connectionStatusProvider,
            appFilterController,
            profileSettingsController,
            knMSettingsController,
            appState,
            agreementController,
            privacyPolicyInteractor,
            autoRevokePermissionsInteractor,
            androidForWorkController,
            androidForWorkModel as WorkProfileInfoProvider,
            securityCenterConnection,
            featureFlags,
            packagesFilterController,
            webClipController,
            managedConfigurations,
            permissionsChecker,
            miuiPermissionsDataObserver,
            profileIssuesHolder,
            deviceVendorChecker,
            googleAnalyticsSettingsController,
            googleAccuracyAvailabilityChecker,
            false
        )
        // In a profile owner setup only a debug check is reported. The registry is still built,
        // but nothing is subscribed, so issues there change only through explicit calls.
        val isProfileOwner = androidForWorkModel.isProfileOwner
        if (isProfileOwner) {
            DebugChecks.reportDebugCheck("Work profile should not use issues")
        } else {
            // The integer passed to each IssuesSettingsListener selects its handler, and codes are
            // shared between subjects. profileEnabled gets two listeners, using code 6 as the root
            // certificate subjects do and code 3 as the VPN certificate subject does, so one
            // profile toggle triggers both.
            settings.administrationSettings.subject.all.addSubscriber(IssuesSettingsListener(this, 0))
            val androidForWorkSettingsSubject = settings.androidForWorkSettings.subject
            androidForWorkSettingsSubject.all.addSubscriber(IssuesSettingsListener(this, 1))
            androidForWorkSettingsSubject.installRootCertsIntoPersonalProfile.addSubscriber(IssuesSettingsListener(this, 6))
            androidForWorkSettingsSubject.installVpnCertIntoPersonalProfile.addSubscriber(IssuesSettingsListener(this, 3))
            val netSettingsSubject = androidForWorkSettingsSubject.profileEnabled
            netSettingsSubject.addSubscriber(IssuesSettingsListener(this, 6))
            netSettingsSubject.addSubscriber(IssuesSettingsListener(this, 3))
            val systemManagementSettingsSubject = settings.systemManagementSettings.subject
            systemManagementSettingsSubject.googleAnalyticsAllowed.addSubscriber(IssuesSettingsListener(this, 4))
            systemManagementSettingsSubject.ksnStatAllowed.addSubscriber(IssuesSettingsListener(this, 4))
            systemManagementSettingsSubject.ksnAllowed.addSubscriber(IssuesSettingsListener(this, 4))
            settings.gdprSettings.subject.all.addSubscriber(IssuesSettingsListener(this, 4))
            settings.generalSettings.subject.all.addSubscriber(IssuesSettingsListener(this, 2))
            settings.upgradeSettings.subject.all.addSubscriber(IssuesSettingsListener(this, 5))
            settings.rootCertificatesSettings.subject.all.addSubscriber(IssuesSettingsListener(this, 6))
            settings.applicationControlSettings.subject.all.addSubscriber(IssuesSettingsListener(this, 7))
            (connectivityStateNotifier as ConnectivityListenerRegistry).addListener(this)
            certificateChangedNotifier.addListener(this)
            resetPasswordTokenDispatcher.addListener(this)
            // This is an assignment to a single listener property, not an addition to a list, so
            // it replaces whatever listener was set before.
            googleAccuracyStateNotifier.listener = this
            // Each event source gets an IssueEventListener with its own code; the fifteen
            // registrations below use the codes 0 to 14 exactly once each.
            applicationActivationListener.addListener(IssueEventListener(this, 3))
            (updateEventSource as BaseKesEventRepository).addListener(IssueEventListener(this, 13))
            activationHolder.addListener(IssueEventListener(this, 4))
            protectionEventSource.addListener(IssueEventListener(this, 5))
            antiTheftSettingsChangedListener.addListener(IssueEventListener(this, 14))
            settingsChangedSource.addListener(IssueEventListener(this, 6))
            appFilterControllerEventSourceEventListener.addListener(IssueEventListener(this, 7))
            firewallSettingsImpl.addListener(IssueEventListener(this, 8))
            profileSettingsEventSourceImpl.addListener(IssueEventListener(this, 9))
            (updaterEventSourceImpl as BaseKesEventRepository).addListener(IssueEventListener(this, 10))
            endpointSettingsControllerEventSource.addListener(IssueEventListener(this, 0))
            (packageManagerProxy as BaseKesEventRepository).addListener(IssueEventListener(this, 11))
            certificateControllerEventSourceImpl.addListener(IssueEventListener(this, 12))
            accessibilityEventSourceImpl.addListener(IssueEventListener(this, 1))
            protectionClientEventSource.addListener(IssueEventListener(this, 2))
            // The user-present broadcast listener is registered only on Android O and later; on
            // older versions no listener is added here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                broadcastRegistry.register(
                    Intent.ACTION_USER_PRESENT,
                    IssueBroadcastListener(this)
                )
            }
        }
    }
}
