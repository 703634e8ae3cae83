/*
 * Builds, runs and rebuilds a set of per-feature device restriction controllers kept in one map
 * keyed by RestrictionFeature. Which controllers exist depends on several inputs read at each
 * build: whether the app is profile owner, whether DeviceAdminChecker reports device owner, the
 * SDK level and one feature flag. The constructor fills the map but starts nothing. start() marks
 * restrictions as applied, starts and refreshes each controller, then subscribes to license
 * events. execute() stops the old controllers, rebuilds the map and, once start() has run, starts
 * the new ones, while onEvent refreshes the current controllers on a license change.
 */
package com.evvania.device

import android.content.Context
import android.os.Build
import app.devicepolicy.DevicePolicyWrapper
import app.credentials.CredentialsEncryptor
import app.device.DeviceInfo
import app.lanvavia.EventBus
import app.featureflags.FeatureFlagChecker
import app.inventory.AppListProvider
import app.license.ActivationEventHandler
import app.license.LicenseChangedEvent
import app.license.LicenseController
import app.license.LicenseEvent
import javax.inject.Provider
import app.packages.InstalledPackagesEventRepository
import app.wifi2.WifiSettingsMonitor as WifiEventInteractor
import com.dorrarex.location.LocationEventEmitter
import com.fenvevel.featureflags.FeatureFlags
import com.fenvevel.kiosk.KioskModeRepositoryImpl as KioskModeController
import com.fenvevel.wallpapers.WallpaperSink
import com.fenvevel.wallpapers.WallpapersUpdaterImpl
import com.norsavia.secureinput.widget.MultiTypeHolder
import com.evvania.endpoint.ResetPasswordTokenRepository
import com.evvania.endpoint.EndpointTask
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.endpoint.androidforwork.PersonalProfileConnector as WorkProfilePasswordStateSender
import com.evvania.endpoint.androidforwork.ProfileOwnerLockerPrefs
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.androidforwork.WorkProfileLockerImpl
import com.evvania.endpoint.compliance.PolicyStateHolder
import com.evvania.events.EventHandler
import com.evvania.issues.IssueController as IssuesService
import com.evvania.issues.IssueListener
import com.evvania.kmsshared.AndroidForWorkSettings
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.settings.AndroidForWorkSectionSettings
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import com.evvania.permissions.PermissionListener
import kotlinx.coroutines.CoroutineDispatcher
import location.history.LocationHistoryHolder
import notification.ToastNotifier as Toaster
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Collaborators arrive by constructor injection, many wrapped in javax.inject Provider so that an
 * instance is requested only when a build needs it. As an EndpointTask, execute() rebuilds the
 * controller map. As an EventHandler, onEvent receives license events once start() has subscribed
 * this object. Constructor parameters without val are copied into private fields in init, because
 * buildControllers runs again later from execute() and needs them then, not only during
 * construction.
 */
class DeviceRestrictionController(val context: Context,
                                  workProfileInfoProvider: WorkProfileInfoProvider,
                                  val deviceAdminRepository: DevicePolicyWrapper,
                                  val settings: SettingsProvider,
                                  permissionChecker: Provider<PermissionListener>,
                                  cameraCallback: Provider<CameraAvailabilityCallback>,
                                  val licenseController: LicenseController,
                                  deviceInfoProvider: DeviceInfo,
                                  credentialsEncryptor: Provider<CredentialsEncryptor>,
                                  issuesService: Provider<IssuesService>,
                                  kioskModeRepository: Provider<KioskModeController>,
                                  private val installedPackagesEventRepository: InstalledPackagesEventRepository,
                                  private val installedAppsInfoProvider: AppListProvider,
                                  workProfilePasswordStateSender: Provider<WorkProfilePasswordStateSender>,
                                  private val ioDispatcher: CoroutineDispatcher,
                                  resetPasswordTokenRepository: Provider<ResetPasswordTokenRepository>,
                                  screenLockCodeRepository: AndroidForWorkSettings,
                                  profileOwnerLockerRepository: Provider<WorkProfileLockerImpl>,
                                  wifiManagerEventInteractor: Provider<WifiEventInteractor>,
                                  wallpapersUpdater: Provider<WallpapersUpdaterImpl>,
                                  featureFlagsConfig: FeatureFlagChecker,
                                  licenseEventRepository: ActivationEventHandler,
                                  wallpapersRepo: Provider<WallpaperSink>,
                                  toasts: Provider<Toaster>,
                                  syncStateChangedEventRepo: Provider<EventBus>,
                                  permissionsManagementPreferences: Provider<PermissionPolicyStore>,
                                  scheduler: Provider<EventScheduler>,
                                  locationHistoryRepository: Provider<LocationHistoryHolder>,
                                  locationEventRepository: Provider<LocationEventEmitter>,
                                  complianceHelper: Provider<PolicyStateHolder>) : EventHandler, EndpointTask {
    // An EnumMap, so iterating values() follows the declaration order of RestrictionFeature, not
    // the order of the put calls below. After construction, every read and write happens under
    // synchronized on this map. The map object is never reassigned, so
    // it serves as a stable lock.
    internal val restrictionsByFeature: MutableMap<RestrictionFeature, RestrictionController>

    // Set to true by start() and never cleared in this class. execute() reads it under the map
    // lock. Before start(), a rebuild leaves the new controllers unstarted. After start(), each
    // rebuilt controller is started and refreshed at once, so the running set does not lapse when
    // the map is replaced.
    internal val restrictionsApplied = AtomicBoolean(false)

    // Asked for isProfileOwner() at the start of each build, so a change of profile ownership only
    // affects which controllers exist from the next execute() onwards.
    private val workProfileInfoProvider: WorkProfileInfoProvider

    // Cast to DeviceIdProvider inside buildControllers for the isSdkAtLeast checks. The cast
    // throws ClassCastException, on the first build as well as any later one, if the injected
    // DeviceInfo is not a DeviceIdProvider.
    private val deviceInfoProvider: DeviceInfo
    // Resolved with get() on each build that creates the fallback Bluetooth controller or a
    // PermissionPolicyController. The Bluetooth path also casts the result to PermissionChecker.
    private val permissionChecker: Provider<PermissionListener>
    private val cameraCallback: Provider<CameraAvailabilityCallback>
    private val credentialsEncryptor: Provider<CredentialsEncryptor>
    // Passed unresolved to InitialPasswordResetController. The kiosk controller instead receives a
    // wrapping Provider, so issuesService.get() runs only when that controller asks for it.
    private val issuesService: Provider<IssuesService>
    private val kioskModeRepository: Provider<KioskModeController>
    // Passed as a Provider to PasswordPolicyController. UnifiedPasswordPolicy receives it wrapped
    // in a Dagger Lazy.
    private val workProfilePasswordStateSender: Provider<WorkProfilePasswordStateSender>
    private val resetPasswordTokenRepository: Provider<ResetPasswordTokenRepository>
    private val screenLockCodeRepository: AndroidForWorkSettings
    // Resolved only in the profile owner branch on API 22 or higher, where the locker state stored
    // in its preferences is resumed.
    private val profileOwnerLockerRepository: Provider<WorkProfileLockerImpl>
    private val wallpapersUpdater: Provider<WallpapersUpdaterImpl>
    // Queried during each build, so turning the calendar-access flag on or off only adds or drops
    // that controller at the next execute().
    private val featureFlagsConfig: FeatureFlagChecker
    // Not resolved here. It goes into each new MultiTypeHolder still as a Provider.
    private val toasts: Provider<Toaster>
    private val wallpapersRepo: Provider<WallpaperSink>
    private val syncStateChangedEventRepo: Provider<EventBus>
    private val permissionsManagementPreferences: Provider<PermissionPolicyStore>
    private val scheduler: Provider<EventScheduler>
    private val locationHistoryRepository: Provider<LocationHistoryHolder>
    private val locationEventRepository: Provider<LocationEventEmitter>
    private val complianceHelper: Provider<PolicyStateHolder>
    // Handed to WifiController as the Provider itself rather than as a resolved instance.
    private val wifiManagerEventInteractor: Provider<WifiEventInteractor>

    // start() registers this object with it, and that registration is what lets onEvent receive
    // LicenseChangedEvent at all.
    internal val licenseEventRepository: ActivationEventHandler

    // Every field is assigned before buildControllers() is called at the end, because the build
    // reads most of them. Calling it any earlier would read fields that are still null. The map is
    // created just before the build, since buildControllers both iterates and fills it. This first
    // build takes no lock because the constructor has not yet returned.
    init {
        this.workProfileInfoProvider = workProfileInfoProvider
        this.permissionChecker = permissionChecker
        this.cameraCallback = cameraCallback
        this.deviceInfoProvider = deviceInfoProvider
        this.credentialsEncryptor = credentialsEncryptor
        this.issuesService = issuesService
        this.kioskModeRepository = kioskModeRepository
        this.workProfilePasswordStateSender = workProfilePasswordStateSender
        this.resetPasswordTokenRepository = resetPasswordTokenRepository
        this.screenLockCodeRepository = screenLockCodeRepository
        this.profileOwnerLockerRepository = profileOwnerLockerRepository
        this.wifiManagerEventInteractor = wifiManagerEventInteractor
        this.wallpapersUpdater = wallpapersUpdater
        this.featureFlagsConfig = featureFlagsConfig
        this.licenseEventRepository = licenseEventRepository
        this.wallpapersRepo = wallpapersRepo
        this.toasts = toasts
        this.syncStateChangedEventRepo = syncStateChangedEventRepo
        this.permissionsManagementPreferences = permissionsManagementPreferences
        this.scheduler = scheduler
        this.locationHistoryRepository = locationHistoryRepository
        this.locationEventRepository = locationEventRepository
        this.complianceHelper = complianceHelper
        restrictionsByFeature = EnumMap(RestrictionFeature::class.java)
        // The map is empty here, so the stop loop inside the build does nothing. The controllers
        // built now stay unstarted until start().
        buildControllers()
    }

    // The flag is set before the lock is taken. Any execute() that gets the lock after this line
    // therefore starts the controllers it rebuilds, instead of leaving them idle. Each controller
    // gets start() and then refresh(), in the map's iteration order, and all of this happens while
    // the lock is held.
    fun start() {
        restrictionsApplied.set(true)
        synchronized(restrictionsByFeature) {
            for (controller in restrictionsByFeature.values) {
                controller.start()
                controller.refresh()
            }
        }
        // Subscription comes last, after the controllers are running, so a LicenseChangedEvent
        // delivered through it finds started controllers to refresh. It is done outside the map
        // lock.
        licenseEventRepository.subscribe(this)
    }

    // The whole rebuild runs inside the map lock, so getController, start() and onEvent never see
    // the map half cleared or half filled. Old controllers are stopped inside buildControllers
    // before they are dropped. The new ones get the same start-then-refresh sequence as in
    // start(), but only if restrictionsApplied is already true.
    override fun execute() {
        synchronized(restrictionsByFeature) {
            buildControllers()
            if (restrictionsApplied.get()) {
                for (controller in restrictionsByFeature.values) {
                    controller.start()
                    controller.refresh()
                }
            }
        }
    }

    // Returns null when the current mode, SDK level or admin state did not register a controller
    // for the feature. This read takes the map lock.
    fun getController(feature: RestrictionFeature): RestrictionController? {
        return synchronized(restrictionsByFeature) { restrictionsByFeature[feature] }
    }

    // A build stops and drops each current controller, then reads ownership, settings and SDK
    // level afresh. It then registers one controller per feature that this state allows. A later
    // put for a key already in the map replaces the earlier controller. That happens for several
    // keys when profileOwner and deviceAdminActive are both true. Outside init this method is
    // called only with the map lock held.
    private fun buildControllers() {
        // callback shared by the Bluetooth and Wi-Fi controllers
        val allowedFeatures: MultiTypeHolder = MultiTypeHolder(toasts, 14)
        // A snapshot for this build. It chooses ProfileOwner or DeviceOwner mode for the
        // controllers that take a ControllerMode, and it gates both the non-profile-owner
        // registrations and the profile owner branch.
        val profileOwner: Boolean = workProfileInfoProvider.isProfileOwner()
        // Stopping has to come before clear(). Once the map is cleared, the old controllers can no
        // longer be reached to stop them.
        for (controller in restrictionsByFeature.values) {
            controller.stop()
        }
        restrictionsByFeature.clear()
        // Read once per build. The same SystemManagementSectionSettings object is passed to every
        // controller below that takes it, including the Bluetooth and Wi-Fi controllers and most
        // of the device owner restrictions.
        val systemManagementSettings: SystemManagementSectionSettings = settings.getSystemManagementSettings()
        // Wallpaper updates, forced password reset and location history are registered only when
        // the app is not profile owner, whatever its device owner state.
        if (!profileOwner) {
            restrictionsByFeature.put(
                RestrictionFeature.WallpapersUpdate,
                WallpaperController(
                    syncStateChangedEventRepo.get(),
                    wallpapersUpdater.get(),
                    wallpapersRepo.get(),
                    licenseController,
                    settings.getWallpaperSettings()
                )
            )
        }
        // Registered unconditionally, so PasswordPolicy is present after every build, in the mode
        // that matches profileOwner.
        restrictionsByFeature.put(
            RestrictionFeature.PasswordPolicy,
            PasswordPolicyController(
                deviceAdminRepository,
                workProfileInfoProvider,
                workProfilePasswordStateSender,
                licenseController,
                settings,
                if (profileOwner) ControllerMode.ProfileOwner else ControllerMode.DeviceOwner,
                screenLockCodeRepository
            )
        )
        if (!profileOwner) {
            // Only this controller is given the encryptor and the reset token repository, both
            // resolved now. The issues service stays a Provider.
            restrictionsByFeature.put(
                RestrictionFeature.ForcePasswordReset,
                InitialPasswordResetController(
                    deviceAdminRepository,
                    systemManagementSettings,
                    credentialsEncryptor.get(),
                    issuesService,
                    resetPasswordTokenRepository.get(),
                    licenseController
                )
            )
        }
        // The admin-backed controllers below need the device owner: Android refuses their calls
        // to a plain device admin. The state comes from the repository's context rather than the
        // class context and, like profileOwner, is a snapshot for this rebuild.
        val deviceAdminActive: Boolean = DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context)
        // The SDK level is read once here. The checks below mix three sources: this value, direct
        // reads of Build.VERSION.SDK_INT, and deviceInfo.isSdkAtLeast.
        val sdkInt: Int = Build.VERSION.SDK_INT
        val deviceInfo = deviceInfoProvider as DeviceIdProvider
        // Consider an app on API 29 that is neither profile owner nor device owner. The condition
        // is false and KeyguardFeatures is absent. The same app on API 28 gets the controller in
        // DeviceOwner mode, because 28 is below Q.
        if (profileOwner || sdkInt < Build.VERSION_CODES.Q || deviceAdminActive) {
            restrictionsByFeature.put(
                RestrictionFeature.KeyguardFeatures,
                KeyguardFeaturesController(
                    deviceAdminRepository,
                    settings,
                    licenseController,
                    workProfileInfoProvider,
                    if (profileOwner) ControllerMode.ProfileOwner else ControllerMode.DeviceOwner
                )
            )
        }
        // True when either management role holds. It is used only to choose which camera
        // controller to build.
        val canChangeSettings: Boolean = profileOwner || deviceAdminActive
        // A device owner on API 26 or later passes this check and gets two controllers, under the
        // Bluetooth and BluetoothOutgoingConnections keys. A device owner below that level, or any
        // app that is not device owner, falls through to the else branch and registers only the
        // Bluetooth key.
        if (deviceAdminActive && deviceInfo.isSdkAtLeast(Build.VERSION_CODES.O)) {
            restrictionsByFeature.put(
                RestrictionFeature.Bluetooth,
                BluetoothUserRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.BluetoothOutgoingConnections,
                BluetoothSharingRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
        } else {
            // This is the only Bluetooth controller given the context and the shared
            // allowedFeatures holder. permissionChecker.get() is cast to PermissionChecker, and
            // the cast throws ClassCastException if the provider returns some other
            // PermissionListener.
            restrictionsByFeature.put(
                RestrictionFeature.Bluetooth,
                BluetoothRestriction(
                    context,
                    systemManagementSettings,
                    allowedFeatures,
                    permissionChecker.get() as com.evvania.permissions.PermissionChecker,
                    deviceAdminRepository,
                    licenseController,
                    workProfileInfoProvider
                )
            )
        }
        // Wi-Fi is registered on every build. It receives the same allowedFeatures instance as the
        // fallback Bluetooth controller from that build, and a new holder is created each time.
        restrictionsByFeature.put(
            RestrictionFeature.Wifi,
            WifiController(
                context,
                systemManagementSettings,
                allowedFeatures,
                wifiManagerEventInteractor,
                licenseController
            )
        )
        // Take API 29 with no profile or device ownership: this gives CameraController with the
        // camera availability callback. API 28 in the same state, or any device with an owner
        // role, gets CameraRestrictionController instead, in DeviceOwner mode unless profileOwner
        // is true. Either way the Camera key is filled on every build.
        if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.Q) && !canChangeSettings) {
            restrictionsByFeature.put(
                RestrictionFeature.Camera,
                CameraController(
                    context,
                    settings,
                    cameraCallback.get(),
                    licenseController
                )
            )
        } else {
            restrictionsByFeature.put(
                RestrictionFeature.Camera,
                CameraRestrictionController(
                    context,
                    deviceAdminRepository,
                    settings,
                    if (profileOwner) ControllerMode.ProfileOwner else ControllerMode.DeviceOwner,
                    licenseController
                )
            )
        }
        if (!profileOwner) {
            // The only controller resolving the scheduler, the location repositories and the
            // compliance holder. All four are fetched from their Providers on each build in which
            // the app is not profile owner.
            restrictionsByFeature.put(
                RestrictionFeature.LocationHistory,
                LocationHistoryController(
                    settings.getAdministrationSettings(),
                    scheduler.get(),
                    locationHistoryRepository.get(),
                    locationEventRepository.get(),
                    complianceHelper.get(),
                    licenseController
                )
            )
        }
        // In this branch ControllerMode.ProfileOwner is passed as a literal instead of being
        // derived from profileOwner, which is known to be true here.
        if (profileOwner) {
            // Read once and shared by the cross-profile policies (data sharing, copy paste, caller
            // id, contacts search, calendar access) and by the widget policy.
            val androidForWorkSettings: AndroidForWorkSectionSettings =
                settings.getAndroidForWorkSettings()
            restrictionsByFeature.put(
                RestrictionFeature.CrossProfileDataSharing,
                FileSharingPolicy(licenseController, androidForWorkSettings, deviceAdminRepository)
            )
            restrictionsByFeature.put(
                RestrictionFeature.ScreenCapture,
                ScreenCaptureController(
                    licenseController,
                    ControllerMode.ProfileOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.ModifyAccounts,
                ModifyAccountsPolicy(
                    licenseController,
                    ControllerMode.ProfileOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.WidgetPolicy,
                WidgetPolicyController(
                    licenseController,
                    androidForWorkSettings,
                    deviceAdminRepository,
                    ioDispatcher,
                    installedPackagesEventRepository,
                    installedAppsInfoProvider
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.CrossProfileCopyPaste,
                CopyPastePolicy(licenseController, androidForWorkSettings, deviceAdminRepository)
            )
            restrictionsByFeature.put(
                RestrictionFeature.UsbDebugging,
                UsbDebuggingRestriction(
                    licenseController,
                    ControllerMode.ProfileOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.InstallApps,
                InstallAppsRestrictionController(
                    licenseController,
                    ControllerMode.ProfileOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.NonMarketAppInstallation,
                UnknownSourcesRestrictionController(
                    licenseController,
                    ControllerMode.ProfileOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.UninstallApps,
                UninstallAppsController(
                    deviceAdminRepository,
                    settings,
                    licenseController,
                    installedPackagesEventRepository,
                    installedAppsInfoProvider,
                    ioDispatcher,
                    ControllerMode.ProfileOwner
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.CrossProfileCallerId,
                CrossProfileCallerIdPolicy(licenseController, androidForWorkSettings, deviceAdminRepository)
            )
            // This block runs on every build in profile owner mode, not only at construction. The
            // subscribe calls below can therefore be issued again on each execute().
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // resume the profile lock actions recorded in the locker preferences
                val lockerEventRepository = profileOwnerLockerRepository.get()
                // The result is not kept. On API 26 and above, the locker's own Provider is asked
                // for its token repository before the preferences are read.
                if (sdkInt >= Build.VERSION_CODES.O) {
                    lockerEventRepository.resetPasswordTokenRepository.get()
                }
                // The locker's preference wrapper. Its prefs field is read directly for the two
                // flags below.
                val profileOwnerLockerPrefs: ProfileOwnerLockerPrefs = lockerEventRepository.profileOwnerLockerPreferences
                // Both flags default to false when absent, so with no stored state neither branch
                // runs. If both are true, only the locked branch runs and the notify branch is
                // skipped on this build.
                if (profileOwnerLockerPrefs.prefs
                        .getBoolean("device_was_locked_key", false)
                ) {
                    lockerEventRepository.subscribeToUnlockState()
                    lockerEventRepository.subscribeToUserPresence()
                } else if (profileOwnerLockerPrefs.prefs
                        .getBoolean("should_notify_after_unlock_key", false)
                ) {
                    // Reached only when the device_was_locked_key flag is false or missing and
                    // should_notify_after_unlock_key is true.
                    lockerEventRepository.consumeUnlockNotification()
                }
            }
            // Reads Build.VERSION.SDK_INT directly, which holds the same value as sdkInt.
            // PermissionPolicy and Vpn therefore appear in profile owner mode from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                restrictionsByFeature.put(
                    RestrictionFeature.PermissionPolicy,
                    PermissionPolicyController(
                        deviceAdminRepository,
                        settings,
                        permissionChecker.get(),
                        permissionsManagementPreferences.get(),
                        installedAppsInfoProvider,
                        installedPackagesEventRepository,
                        ioDispatcher,
                        licenseController,
                        ControllerMode.ProfileOwner
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.Vpn,
                    VpnConfigRestriction(
                        licenseController,
                        ControllerMode.ProfileOwner,
                        settings,
                        deviceAdminRepository
                    )
                )
            }
            // A gate through deviceInfo, unlike the SDK_INT check just above. The contacts search
            // policy shares androidForWorkSettings with the other cross-profile policies.
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.N)) {
                restrictionsByFeature.put(
                    RestrictionFeature.CrossProfileContactsSearch,
                    ContactsSearchPolicy(licenseController, androidForWorkSettings, deviceAdminRepository)
                )
            }
            // Dagger's DoubleCheck.lazy turns the Provider into a Lazy that calls get() at most
            // once and reuses that instance on later calls.
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.P)) {
                restrictionsByFeature.put(
                    RestrictionFeature.ProfileOwnerSamePassword,
                    UnifiedPasswordPolicy(
                        dagger.internal.DoubleCheck.lazy(workProfilePasswordStateSender),
                        deviceAdminRepository,
                        licenseController
                    )
                )
            }
            // Needs both a Q-or-later result from isSdkAtLeast and the feature flag. The flag is
            // read at build time, so changing it takes effect at the next execute().
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.Q)
                && featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_6461738_CROSS_PROFILE_CALENDAR_ACCESS)
            ) {
                restrictionsByFeature.put(
                    RestrictionFeature.CrossProfileCalendarAccess,
                    CalendarAccessPolicy(licenseController, androidForWorkSettings, deviceAdminRepository)
                )
            }
        }
        // Device owner controllers. For ModifyAccounts, InstallApps, UsbDebugging,
        // NonMarketAppInstallation, UninstallApps, ScreenCapture, Vpn and PermissionPolicy, a put
        // here replaces any ProfileOwner-mode controller the profile owner branch registered
        // earlier in the same build. The replaced instance had not been started, since starting
        // happens only after the build.
        if (deviceAdminActive) {
            restrictionsByFeature.put(
                RestrictionFeature.ModifyAccounts,
                ModifyAccountsPolicy(
                    licenseController,
                    ControllerMode.DeviceOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.AppsControl,
                AppControlRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.InstallApps,
                InstallAppsRestrictionController(
                    licenseController,
                    ControllerMode.DeviceOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.ConfigMobileNetworks,
                ConfigMobileNetworksRestrictionController(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.MountPhysicalMedia,
                MountMediaRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.FactoryReset,
                FactoryResetPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.SendReceiveSms,
                SmsRestrictionController(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.CredentialsChanges,
                CredentialsRestrictionController(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.OutgoingCalls,
                OutgoingCallsRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.UsbDebugging,
                UsbDebuggingRestriction(
                    licenseController,
                    ControllerMode.DeviceOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.NonMarketAppInstallation,
                UnknownSourcesRestrictionController(
                    licenseController,
                    ControllerMode.DeviceOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.UninstallApps,
                UninstallAppsController(
                    deviceAdminRepository,
                    settings,
                    licenseController,
                    installedPackagesEventRepository,
                    installedAppsInfoProvider,
                    ioDispatcher,
                    ControllerMode.DeviceOwner
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.DisableApplicationVerification,
                ApplicationVerificationRestrictionController(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.SkipFirstUseHints,
                FirstUseHintsPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.WhitelistAccessibility,
                AccessibilityServicesRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.BluetoothChanges,
                BluetoothConfigRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.UsbFileTransfer,
                UsbFileTransferRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.ForceScreenOnAcCharger,
                ScreenOnAcChargerPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.ForceScreenOnUsbCharger,
                ScreenOnUsbChargerPolicy(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.ForceScreenOnWirelessCharger,
                ScreenOnWirelessChargerPolicy(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.WifiChanges,
                WifiConfigRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.CreateWindows,
                CreateWindowsRestrictionController(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.Vpn,
                VpnConfigRestriction(
                    licenseController,
                    ControllerMode.DeviceOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.GooglePlayAccountsLimitation,
                GooglePlayAccountPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.AllTethering,
                TetheringConfigRestriction(
                    deviceAdminRepository,
                    systemManagementSettings,
                    licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.ScreenCapture,
                ScreenCaptureController(
                    licenseController,
                    ControllerMode.DeviceOwner,
                    settings,
                    deviceAdminRepository
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.AddUsers,
                AddUserRestrictionController(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.RemoveUsers,
                RemoveUsersRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.AddingGoogleAccounts,
                AccountManagementPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.AdjustVolume,
                AdjustVolumeRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
            )
            restrictionsByFeature.put(
                RestrictionFeature.UnmuteMicrophone, UnmuteMicrophoneRestriction(
                    deviceAdminRepository,
                    systemManagementSettings, licenseController
                )
            )
            restrictionsByFeature.put(
                RestrictionFeature.ShareLocation, ShareLocationController(
                    deviceAdminRepository, systemManagementSettings, licenseController
                )
            )
            // Each SDK-gated group below has its own independent check, and none excludes another.
            // A device that passes several checks gets all of those groups.
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                restrictionsByFeature.put(
                    RestrictionFeature.Nfc, NfcBeamRestriction(
                        deviceAdminRepository, systemManagementSettings, licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.Location, LocationPolicy(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
            }
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
                restrictionsByFeature.put(
                    RestrictionFeature.SafeBoot, SafeBootRestriction(
                        deviceAdminRepository, systemManagementSettings, licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.StatusBar, StatusBarController(
                        deviceAdminRepository, systemManagementSettings, licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.Keyguard, KeyguardFeaturesPolicy(
                        deviceAdminRepository, systemManagementSettings,
                        licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.ManagedWifiChanges,
                    WifiLockdownPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                // Written fully qualified because KioskModeController in this file's imports names
                // the aliased repository type, which is passed here as the second argument. The
                // lambda adapts Provider<IssuesService> to Provider<IssueListener>. That compiles
                // only because IssuesService is an IssueListener, and it defers
                // issuesService.get() until the controller asks.
                restrictionsByFeature.put(
                    RestrictionFeature.SingleAppMode, com.evvania.device.KioskModeController(
                        licenseController,
                        kioskModeRepository.get(),
                        settings,
                        Provider<IssueListener> { issuesService.get() }
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.NetworkReset,
                    NetworkResetRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                // Built with the same arguments as the profile owner version but in DeviceOwner
                // mode, and gated through deviceInfo rather than a direct SDK_INT read.
                restrictionsByFeature.put(
                    RestrictionFeature.PermissionPolicy,
                    PermissionPolicyController(
                        deviceAdminRepository,
                        settings,
                        permissionChecker.get(),
                        permissionsManagementPreferences.get(),
                        installedAppsInfoProvider,
                        installedPackagesEventRepository,
                        ioDispatcher,
                        licenseController,
                        ControllerMode.DeviceOwner
                    )
                )
            }
            // The only group in the device owner branch that reads Build.VERSION.SDK_INT directly,
            // so Wallpaper and DataRoaming appear from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                restrictionsByFeature.put(
                    RestrictionFeature.Wallpaper, WallpaperRestriction(
                        deviceAdminRepository, systemManagementSettings, licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.DataRoaming,
                    DataRoamingRestrictionController(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
            }
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.O)) {
                restrictionsByFeature.put(
                    RestrictionFeature.BackupService, BackupServiceRestriction(
                        deviceAdminRepository, systemManagementSettings, licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.DisallowRemovingManagedProfile,
                    RemoveManagedProfileRestrictionController(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
                // Like the other controllers in this group, it receives only the device admin
                // wrapper, the system management settings and the license controller.
                restrictionsByFeature.put(
                    RestrictionFeature.SystemUpdatePolicy,
                    DeviceOwnerSystemUpdatePolicyController(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
            }
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.P)) {
                restrictionsByFeature.put(
                    RestrictionFeature.ManageLocationServices,
                    LocationConfigPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                restrictionsByFeature.put(
                    RestrictionFeature.SystemErrorDialogs,
                    SystemErrorDialogsRestrictionController(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.AirplaneMode,
                    AirplaneModeRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                restrictionsByFeature.put(
                    RestrictionFeature.DateTimeConfig,
                    DateTimeConfigRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                restrictionsByFeature.put(
                    RestrictionFeature.LocaleConfig,
                    ConfigLocaleRestrictionController(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                restrictionsByFeature.put(
                    RestrictionFeature.BrightnessConfig,
                    BrightnessConfigRestriction(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.AmbientDisplay,
                    AmbientDisplayRestriction(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.UserSwitch,
                    UserSwitchRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
                )
            }
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                restrictionsByFeature.put(
                    RestrictionFeature.InstallUnknownSourcesGlobally,
                    NonMarketInstallPolicy(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                restrictionsByFeature.put(
                    RestrictionFeature.ContentSuggestions,
                    ContentSuggestionsRestrictionController(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
            }
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.S)) {
                restrictionsByFeature.put(
                    RestrictionFeature.CameraToggle,
                    CameraToggleRestriction(deviceAdminRepository, systemManagementSettings, licenseController)
                )
                restrictionsByFeature.put(
                    RestrictionFeature.MicrophoneToggle,
                    MicrophonePolicy(deviceAdminRepository, systemManagementSettings, licenseController)
                )
            }
            // The last gate, on TIRAMISU. It adds five Wi-Fi related restrictions, separate from
            // the Wifi and WifiChanges controllers registered earlier.
            if (deviceInfo.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                restrictionsByFeature.put(
                    RestrictionFeature.WifiTethering,
                    WifiTetheringRestriction(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.AddWifiConfig,
                    WifiConfigRestrictionController(
                        deviceAdminRepository,
                        systemManagementSettings,
                        licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.WifiDirect, WifiDirectRestriction(
                        deviceAdminRepository, systemManagementSettings, licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.ChangeWifiState, WifiStateChangeRestriction(
                        deviceAdminRepository, systemManagementSettings, licenseController
                    )
                )
                restrictionsByFeature.put(
                    RestrictionFeature.SharingAdminConfiguredWiFi,
                    SharingWifiRestrictionController(
                        deviceAdminRepository,
                        systemManagementSettings, licenseController
                    )
                )
            }
        }
    }

    // Ignores any event that is not a LicenseChangedEvent, null included. It only refreshes: the
    // set of controllers stays as the last build left it, and nothing is started or stopped.
    // Taking the map lock keeps these refreshes from interleaving with a rebuild in execute() or
    // with the start loop.
    public override fun onEvent(event: Any?) {
        if (event is LicenseChangedEvent) {
            synchronized(restrictionsByFeature) {
                for (controller in restrictionsByFeature.values) {
                    controller.refresh()
                }
            }
        }
    }
}
