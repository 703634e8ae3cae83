/*
 * Registers the app's long-lived broadcast receivers and app-op watchers in one synchronized pass.
 * Most receivers go through BroadcastRegistry, either as an action list with an optional data
 * scheme or as a prepared IntentFilter. Which receivers are added depends on provisioning ability,
 * profile-owner status and SDK level. Listener-backed receivers wrap lazily injected
 * BroadcastEventListener instances, so a listener is only created when its branch runs. The
 * auto-revoke and MIUI background-activity checks run in a coroutine on the injected dispatcher,
 * where they either start app-op watching or schedule alarm-based status check events.
 */
package kes.core.broadcasts.impl

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.security.KeyChain
import callbacks.BroadcastEventListener
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.endpoint.androidforwork.ProvisioningApi
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.kmsshared.NetworkStateListenerImpl
import com.evvania.kmsshared.alarmscheduler.AlarmSchedulingDeps
import com.evvania.kmsshared.alarmscheduler.AutoRevokePermissionsStatusCheckEvent
import com.evvania.kmsshared.alarmscheduler.BackgroundActivityPermissionStatusCheckEvent
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl
import com.evvania.services.domain.MobileServicesProvider
import app.device.DeviceVendorChecker
import app.featureflags.FeatureFlagChecker
import com.evvania.endpoint.compliance.InstalledPackages
import com.norsavia.popularity.AppsWatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging.Logger2

class PersistentReceiversController(
    val receiversRegistry: BroadcastRegistry,
    val appOpsReceiversRegistry: AppOpsReceiversRegistry,
    private val autoRevokePermissionInteractor: AutoRevokePermissionsInteractorImpl,
    private val permissionSchedulerHelper: dagger.Lazy<AlarmSchedulingDeps>,
    dispatcher: CoroutineDispatcher,
    private val networkStateListener: dagger.Lazy<NetworkStateListenerImpl>,
    private val gpsStateListener: dagger.Lazy<BroadcastEventListener>,
    private val restrictionsChangedListener: dagger.Lazy<BroadcastEventListener>,
    private val workProfileActionListener: dagger.Lazy<BroadcastEventListener>,
    private val keyChainStorageChangedListener: dagger.Lazy<BroadcastEventListener>,
    private val notificationModeChangedListener: dagger.Lazy<BroadcastEventListener>,
    private val workProfileInfoProvider: WorkProfileInfo,
    private val workProfileUtils: ProvisioningApi,
    private val powerSaveModeChangedReceiver: dagger.Lazy<BroadcastReceiver>,
    private val locationModeListener: dagger.Lazy<BroadcastEventListener>,
    private val featureFlagsConfig: FeatureFlagChecker,
    private val xiaomiInfoProvider: DeviceVendorChecker,
) {

    /**
     * Built once per controller on the injected dispatcher; work launched here continues after
     * registerPersistentReceivers returns and runs outside its lock.
     */
    private val coroutineScope = CoroutineScope(dispatcher)

    /**
     * The instance lock makes concurrent callers register one after another, but it covers only
     * the synchronous registrations, not the body of the launched coroutine.
     */
    @Synchronized
    fun registerPersistentReceivers() {
        // Restart queries carry a package: data URI, so the package scheme is needed for a match;
        // exported lets broadcasts from other processes reach it.
        receiversRegistry.registerForActions(
            receiver = AppForcedRestartInterceptor(),
            actions = arrayOf(Intent.ACTION_QUERY_PACKAGE_RESTART),
            scheme = "package",
            exported = true,
        )
        // The network listener is initialized here instead of being registered through
        // receiversRegistry.
        networkStateListener.get().apply { init() }
        // The action list comes from the receiver itself; media events carry file: URIs, hence the
        // file scheme.
        MediaMountEventsReceiver().apply {
            receiversRegistry.registerForActions(
                receiver = this,
                actions = actions(),
                scheme = "file",
                exported = true,
            )
        }
        receiversRegistry.registerForActions(
            receiver = UserPresentReceiver(),
            actions = arrayOf(Intent.ACTION_USER_PRESENT),
            scheme = null,
            exported = false,
        )
        receiversRegistry.registerForActions(
            receiver = ScreenOnReceiver(),
            actions = arrayOf(Intent.ACTION_SCREEN_ON),
            scheme = null,
            exported = false,
        )
        receiversRegistry.registerForActions(
            receiver = ScreenOffReceiver(),
            actions = arrayOf(Intent.ACTION_SCREEN_OFF),
            scheme = null,
            exported = false,
        )
        // A custom action string that is not exported, so only broadcasts from inside the app can
        // reach this receiver.
        receiversRegistry.registerForActions(
            receiver = NotificationHideReceiver(),
            actions = arrayOf("ACTION_HIDE_NOTIFICATION"),
            scheme = null,
            exported = false,
        )
        // Restriction and managed-profile receivers are added only when provisioning is possible,
        // and the managed-profile added and removed receiver is skipped as well when this app is
        // already profile owner.
        if (workProfileUtils.canStartProvisioning()) {
            receiversRegistry.registerForFilter(
                receiver = ListenerBroadcastReceiver(restrictionsChangedListener.get(), 0),
                filter = IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED),
                exported = false,
            )
            if (!workProfileInfoProvider.isProfileOwner()) {
                receiversRegistry.registerForActions(
                    receiver = ListenerBroadcastReceiver(workProfileActionListener.get(), 1),
                    actions = arrayOf(
                        Intent.ACTION_MANAGED_PROFILE_ADDED,
                        Intent.ACTION_MANAGED_PROFILE_REMOVED
                    ),
                    scheme = null,
                    exported = true,
                )
            }
        }
        // Gated at API 23 (M); on older devices no power-save, idle or notification-policy
        // receivers are registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            receiversRegistry.registerForActions(
                receiver = powerSaveModeChangedReceiver.get(),
                actions = arrayOf(
                    PowerManager.ACTION_POWER_SAVE_MODE_CHANGED,
                    PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED
                ),
                scheme = null,
                exported = false,
            )
            receiversRegistry.registerForActions(
                receiver = ListenerBroadcastReceiver(notificationModeChangedListener.get(), 1),
                actions = arrayOf(
                    NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED,
                    NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED
                ),
                scheme = null,
                exported = false,
            )
            // From API 26 (O), apps declared in the manifest no longer receive most implicit
            // broadcasts, so these are registered at runtime instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerStaticReceivers()
                receiversRegistry.registerForFilter(
                    receiver = LocaleChangedBroadcastReceiver(),
                    filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED),
                    exported = false,
                )
            }
        }
        // App-op watching and the auto-revoke and MIUI checks run only when the app is not profile
        // owner, and they run on the injected dispatcher rather than on the caller's thread.
        if (!workProfileInfoProvider.isProfileOwner()) {
            coroutineScope.launch {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Watching the Wi-Fi state op is limited to API 29 (Q); no subscriber is
                    // attached here, so callbacks reach someone only after a later subscribe.
                    appOpsReceiversRegistry.startWatching("android:change_wifi_state")
                }
                // Defaults to true when the check itself fails
                val isNotInRevokePermissionsBlackList = runCatching {
                    // True only when the provider is not HUAWEI and the auto-revoke state is not
                    // 1. For example, a HUAWEI provider gives false, while an exception from
                    // either call is logged and yields true.
                    autoRevokePermissionInteractor.mobileServicesInteractor.provider() != MobileServicesProvider.HUAWEI &&
                        autoRevokePermissionInteractor.autoRevokePermissionsRepository.getAutoRevokeState() != 1
                }.onFailure {
                    Logger2.error("g", it)
                }.getOrDefault(true)
                if (isNotInRevokePermissionsBlackList) {
                    // Strictly above R means API 31 and later, where the two auto-revoke ops are
                    // watched directly and the interactor is started; on API 30 and below a status
                    // check event is scheduled instead.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        listOf(
                            "android:auto_revoke_permissions_if_unused",
                            "android:auto_revoke_managed_by_installer",
                        ).forEach { perm ->
                            appOpsReceiversRegistry.startWatching(perm)
                        }
                        autoRevokePermissionInteractor.start()
                    } else {
                        permissionSchedulerHelper.get().apply {
                            if (!workProfileInfoProvider.isProfileOwner) {
                                // The event carries the current time from the scheduling
                                // dependencies' dateProvider.
                                scheduler.schedule(AutoRevokePermissionsStatusCheckEvent(dateProvider.now()))
                            }
                        }
                    }
                }
                // This check needs both a MIUI ROM and the enabled feature flag, and it runs
                // whatever the auto-revoke result above was.
                if (xiaomiInfoProvider.isMiuiRom &&
                    featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_6316425_BACKGROUND_ACTIVITY_MIUI)
                ) {
                    permissionSchedulerHelper.get().apply {
                        if (!workProfileInfoProvider.isProfileOwner) {
                            scheduler.schedule(BackgroundActivityPermissionStatusCheckEvent(dateProvider.now()))
                        }
                    }
                }
            }
        }
    }

    /**
     * Runtime registrations for implicit broadcasts; the only caller is the API 26 branch above.
     */
    private fun registerStaticReceivers() {
        receiversRegistry.registerForFilter(
            receiver = ListenerBroadcastReceiver(gpsStateListener.get(), 0),
            filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
            exported = true,
        )
        // Held in a variable so that the same instance is also tied to ACTION_MEDIA_UNMOUNTED
        // through addAction below.
        val packageChangedReceiver = InstalledPackages.ChangedReceiver()
        receiversRegistry.registerForActions(
            receiver = packageChangedReceiver,
            actions = arrayOf(
                Intent.ACTION_PACKAGE_ADDED,
                Intent.ACTION_PACKAGE_CHANGED,
                Intent.ACTION_PACKAGE_REMOVED,
                Intent.ACTION_PACKAGE_REPLACED,
            ),
            scheme = "package",
            exported = false,
        )
        receiversRegistry.addAction(Intent.ACTION_MEDIA_UNMOUNTED, packageChangedReceiver)
        // AppsWatcher has its own registration, so each package-added broadcast reaches both it
        // and the package-change receiver.
        receiversRegistry.registerForActions(
            receiver = AppsWatcher(),
            actions = arrayOf(Intent.ACTION_PACKAGE_ADDED),
            scheme = "package",
            exported = false,
        )
        // Keychain and trust-store changes share one listener-backed receiver that is not
        // exported.
        receiversRegistry.registerForActions(
            receiver = ListenerBroadcastReceiver(keyChainStorageChangedListener.get(), 1),
            actions = arrayOf(
                KeyChain.ACTION_KEYCHAIN_CHANGED,
                KeyChain.ACTION_TRUST_STORE_CHANGED
            ),
            scheme = null,
            exported = false,
        )
        // Exported like the GPS providers filter above, so location mode broadcasts from other
        // processes are delivered.
        receiversRegistry.registerForFilter(
            receiver = ListenerBroadcastReceiver(locationModeListener.get(), 0),
            filter = IntentFilter(LocationManager.MODE_CHANGED_ACTION),
            exported = true,
        )
    }
}
