/*
 * Routes broadcasts to one handler chosen by taskType, which is fixed at construction; controller
 * holds the object that handler works on and is cast to the type that handler expects. onReceive
 * is the single entry point: each branch reads the intent, then calls back into its controller,
 * posts work to a Handler or submits it to an executor. Two branches also manage their own
 * registration: registerConnectivityReceiver subscribes a type-2 instance, and that branch later
 * unregisters itself. Media and screen events for type 13 go through notifyMediaListeners, which
 * needs controller to be the listener set that the one-argument constructor creates.
 */
package app.antivirus

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.SupplicantState
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import android.util.Log
import accessibility2.AccessibilityDispatcher
import accessibility2.ComponentHolder
import app.bridge.TaskDispatcher
import app.daldavik.CallbackWatcher
import app.dispatch2.MessagingDispatcher
import app.license.LicenseManager
import app.logging.AccessibilityController as AppHelpers
import app.sync.WorkProfileTask as Task
import app.wifi.ReceiverController
import app.wifi2.WifiSettingsMonitor
import app.scheduler.DeviceIdleHandler
import app.scheduler.NetworkStateSource
import com.google.firebase.messaging.FirebaseMessaging
import com.dorrarex.components.accessibility.KasperskyAccessibility
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface
import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler
import com.norsavia.antivirus.impl.AntivirusImpl
import com.norsavia.httpproxy.impl.NativeProxySettingsObserver
import com.norsavia.shared.MountListener
import com.norsavia.wifi.impl.AntiThiefPermissionHelper
import com.norsavia.wifi.impl.ReceiverTask
import com.norsavia.wifi.impl.WifiTask
import com.evvania.antivirus.scan.AntivirusScanType
import com.evvania.antivirus.scan.ScanInitiatorType
import com.evvania.device.BluetoothRestriction
import com.evvania.device.WifiController
import com.evvania.endpoint.appfiltering.AppFilterWrapper
import com.evvania.licensing.LicensedAction
import com.evvania.selfprotection.gui.UninstallActivity
import device.id.HardwareIds
import proxy.ProxySettingsResolver
import fenvoro.crypto.SimWhiteListState
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledExecutorService

/**
 * The same class serves every branch, so controller is untyped and a wrong pairing of taskType and
 * controller type only shows up as a ClassCastException inside onReceive; controller is a var
 * because branch 2 clears it.
 */
class DispatchReceiver(var controller: Any?, val taskType: Int) : BroadcastReceiver() {
    // Receivers of type 13 keep their mount listeners in a set
    constructor(taskType: Int) : this(if (taskType == 13) HashSet<MountListener>() else null, taskType)

    /**
     * Tells every registered MountListener whether media is now mounted, holding the set's lock
     * during iteration so concurrent registration cannot change it mid-loop.
     */
    fun notifyMediaListeners(intent: Intent) {
        // mounted stays false for removal actions; ready marks that the action is one of the
        // handled ones.
        var mounted = false
        var ready = false
        try {
            // removal actions report unmounted media, MEDIA_MOUNTED and SCREEN_ON report mounted media
            if (!intent.action.equals("android.intent.action.MEDIA_BAD_REMOVAL") && !intent.action.equals("android.intent.action.MEDIA_REMOVED") && !intent.action.equals("android.intent.action.MEDIA_EJECT") && !intent.action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
                // Any action outside the removal and mount/screen-on groups exits here, so
                // listeners hear only those actions.
                if (!intent.action.equals("android.intent.action.MEDIA_MOUNTED") && !intent.action.equals("android.intent.action.SCREEN_ON")) {
                    return
                }
                ready = true
            }
            // For a removal action ready is still false here, so mounted becomes false; for
            // MEDIA_MOUNTED or SCREEN_ON it becomes true. Either way ready is then set so the
            // listeners are called.
            mounted = ready
            ready = true
        } catch (ignored: Exception) {
        }
        if (ready) {
            synchronized(controller as HashSet<MountListener>) {
                try {
                    // A listener that throws ends the loop, so the remaining listeners are skipped
                    // for this intent.
                    for (listener in controller as HashSet<MountListener>) {
                        listener.mediaChanged(mounted, intent)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Must be called with a MessagingDispatcher as controller; the receiver then waits for the
     * connectivity change handled in branch 2.
     */
    fun registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (controller as MessagingDispatcher).context.registerReceiver(this, filter)
    }

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        var info: NetworkInfo? = null
        var launched = false
        var delay: Long = 0
        val networkType = -1
        when (taskType) {
            0 -> {
                // Converts the raw battery extras to a percentage, e.g. level 45 with scale 100
                // gives 45.0 * 100 / 100 = 45.
                val level = (intent.getIntExtra("level", -1).toFloat() / intent.getIntExtra("scale", -1).toFloat() * 100.0f).toInt()
                val manager = controller as AntivirusScanManager?
                if (manager!!.hasEnoughBatteryForScan(level)) {
                    // A scheduled full scan from the root path starts only when the license allows
                    // it, but stopScanAfterUpdate runs whenever the battery check passes.
                    if ((manager.licenseManager as LicenseManager).licenseInfo.isActionAllowed(LicensedAction.AntivirusScan)) {
                        manager.startScan(AntivirusScanType.Full, File.separator, ScanInitiatorType.ScheduleScan)
                    }
                    manager.stopScanAfterUpdate()
                }
            }
            // Fires the stored IntentSender; a cancelled sender raises SendIntentException, which
            // is ignored.
            1 -> try {
                (controller as IntentSender).sendIntent(context, 0, null, null, null)
            } catch (ignored: IntentSender.SendIntentException) {
            }
            2 -> {
                val dispatcher = controller as MessagingDispatcher?
                if (dispatcher != null && dispatcher.isReady()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    // The dispatcher runs as a Runnable on a new thread; the receiver then
                    // unregisters and drops its reference, so it acts at most once and a late
                    // delivery finds controller null.
                    Thread(controller as MessagingDispatcher).start()
                    (controller as MessagingDispatcher).context.unregisterReceiver(this)
                    controller = null
                }
            }
            3 -> if (intent.action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Task code 16 is posted to the main looper, so the work runs on the UI thread
                // rather than inside onReceive.
                Handler(context.mainLooper).post(Task(controller!!, 16, context, false))
            }
            4 -> {
                val action = intent.action
                if ("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES" == action || "AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME_RES" == action) {
                    val accessibilityDispatcher = controller as AccessibilityDispatcher
                    // Removing the pending set under the extras lock hands it to exactly one
                    // response broadcast; a second response for the same action then finds null.
                    val filters = synchronized(accessibilityDispatcher.extras) {
                        accessibilityDispatcher.extras.remove(action) as Set<AppFilterWrapper>?
                    }
                    if (filters != null) {
                        for (filter in filters) {
                            // For either a BACK or a HOME response, each waiting filter causes one
                            // HOME request to be broadcast.
                            AccessibilityDispatcher.getInstance(filter.controller.context).sendBroadcastAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME")
                        }
                    }
                }
            }
            5 -> {
                val serviceInfoChanged = "AccessibilityManager.ACTION_SERVICE_INFO_CHANGED" == intent.action
                val service = controller as KasperskyAccessibility
                if (serviceInfoChanged) {
                    service.updateServiceInfo()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "AccessibilityManager.ACTION_DISABLE_SERVICE" == intent.action) {
                    service.disableSelf()
                } else if ("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK" == intent.action) {
                    service.performGlobalAction(1)
                    // After the global action, a matching _RES broadcast is sent, which branch 4
                    // consumes on the other side.
                    ComponentHolder.getInstance(service.applicationContext).dispatchIntent(Intent("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES"))
                } else if ("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME" == intent.action) {
                    service.performGlobalAction(2)
                    ComponentHolder.getInstance(service.applicationContext).dispatchIntent(Intent("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME_RES"))
                } else if ("AccessibilityManager.ACTION_GET_ACCESSIBILITY_SERVICE" == intent.action) {
                    AccessibilityDispatcher.getInstance(service).notifyServiceConnected(service)
                }
            }
            6 -> if ("android.intent.action.PROXY_CHANGE" == intent.action) {
                val resolver = controller as ProxySettingsResolver
                // The freshly detected system proxy replaces the stored one before any filtering.
                resolver.systemProxy = resolver.detectProxy(resolver.context)
                // A proxy on the loopback host is not propagated to observers.
                if (!resolver.systemProxy!!.host.equals("127.0.0.1")) {
                    val connectivityManager = resolver.connectivityManager
                    try {
                        info = connectivityManager.activeNetworkInfo
                    } catch (ignored: Exception) {
                    }
                    // With no network info the fallback -1 is used, so propagation goes ahead; it
                    // is skipped only when the active network reports type 0
                    // (ConnectivityManager.TYPE_MOBILE).
                    if ((info?.type ?: networkType) != 0) {
                        val syncProxy = resolver.systemProxy!!
                        // Observers are notified only when the proxy differs from currentProxy, so
                        // repeated PROXY_CHANGE broadcasts with the same settings cause no
                        // updates.
                        if (!syncProxy.equals(resolver.currentProxy)) {
                            resolver.currentProxy = syncProxy
                            // Iterating a CopyOnWriteArraySet lets observers be added or removed
                            // during notification; a failing observer does not stop the others.
                            for (observer in resolver.observers as CopyOnWriteArraySet<NativeProxySettingsObserver>) {
                                try {
                                    val host = syncProxy.host
                                    observer.updateProxy(syncProxy.port, host)
                                } catch (ignored: Throwable) {
                                }
                            }
                        }
                    }
                }
            }
            7 -> if ("android.os.action.DEVICE_IDLE_MODE_CHANGED" == intent.action) {
                val handler = controller as DeviceIdleHandler
                val context1 = handler.context
                // Acts only when the device leaves idle mode; entering idle mode is ignored.
                if (!(context1.getSystemService(Context.POWER_SERVICE) as PowerManager).isDeviceIdleMode) {
                    val networkState: NetworkStateNotifierInterface.NetworkState? = NetworkStateSource.currentState(context1)
                    handler.handleState(networkState, true)
                    if (networkState == NetworkStateNotifierInterface.NetworkState.Disconnected) {
                        // Removing before posting keeps at most one copy of the task queued,
                        // retried 5000 ms after a disconnected state is seen.
                        handler.handler.removeCallbacks(handler.task)
                        handler.handler.postDelayed(handler.task, 5000)
                    }
                }
            }
            8 -> {
                val action = intent.action
                val isStateChange = "android.net.wifi.STATE_CHANGE" == action
                // The helper is held weakly; if it has been collected, the broadcast is dropped.
                val wifiHelper = (controller as WeakReference<*>).get() as AntiThiefPermissionHelper? ?: return
                if (isStateChange) {
                    (wifiHelper.second as ScheduledExecutorService).submit(WifiTask(1, this, intent))
                } else if ("android.net.wifi.supplicant.STATE_CHANGE" == action) {
                    val extra = intent.getParcelableExtra<SupplicantState>("newState")
                    // Only the COMPLETED supplicant state triggers work, which runs on the
                    // helper's executor instead of the main thread.
                    if (SupplicantState.COMPLETED == extra) {
                        (wifiHelper.second as ScheduledExecutorService).submit(ReceiverTask(this, 7))
                    }
                }
            }
            // 12 is BluetoothAdapter.STATE_ON, so only the adapter turning on is handled.
            9 -> if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == 12) {
                val isSamsung = Build.MANUFACTURER == "samsung"
                val sdk = Build.VERSION.SDK_INT
                val bluetooth = controller as BluetoothRestriction
                // On SDK 28 with the manufacturer string checked above, all pending main-handler
                // work is cleared and the task is delayed 777 ms; elsewhere delay stays 0 and the
                // task is posted at once.
                if (sdk == 28 && isSamsung) {
                    bluetooth.mainHandler.removeCallbacksAndMessages(null)
                    delay = 777
                }
                bluetooth.mainHandler.postDelayed(TaskDispatcher(bluetooth, 29), delay)
            }
            10 -> {
                // A missing extra defaults to 4 (WIFI_STATE_UNKNOWN); only 3 (WIFI_STATE_ENABLED)
                // can trigger re-applying the Wi-Fi state.
                val wifiState = intent.getIntExtra("wifi_state", 4)
                val wifiController = controller as WifiController
                if (wifiState == 3 && AppHelpers.isDeviceOwnerRestricted(wifiController, wifiController.licenseController) && (wifiController.systemManagementSettings.isWifiProhibited() || wifiController.systemManagementSettings.isWifiProhibitedByCompliance())) {
                    wifiController.applyWifiState(true)
                } else {
                    val wifiManagerInteractor = (wifiController.wifiEventInteractor.get() as WifiSettingsMonitor).wifiManagerInteractor
                    // Otherwise, pending network changes are synced on any Wi-Fi state broadcast.
                    if (wifiManagerInteractor.pending) {
                        wifiManagerInteractor.syncNetworks()
                    }
                }
            }
            11 -> (controller as ReceiverController).stop()
            12 -> (controller as UninstallActivity).handleAdminRemoval()
            13 -> this.notifyMediaListeners(intent)
            14 -> if ("android.intent.action.LOCALE_CHANGED" == intent.action) {
                val callbackWatcher = controller as CallbackWatcher
                // Requires the local HTTP server to be bound and no browser callback to be active
                // already.
                if (callbackWatcher.monitor.httpServer?.localAddress != null && !callbackWatcher.listening) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && HardwareIds.isPackageInstalled(callbackWatcher.context, "com.android.chrome")) {
                        callbackWatcher.requestHandler.setHttpRequestCallbackListener(callbackWatcher)
                        val baseUrl = "http://127.0.0.1:" + callbackWatcher.monitor.httpServer.localPort
                        val urlBuilder = StringBuilder()
                        urlBuilder.append(baseUrl)
                        urlBuilder.append(CallbackRequestHandler.getFilterPattern())
                        val browserActivity = Intent("android.intent.action.VIEW", Uri.parse(urlBuilder.toString()))
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                        // non-activity context.
                        browserActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        browserActivity.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main")
                        try {
                            callbackWatcher.context.startActivity(browserActivity)
                            launched = true
                        } catch (ignored: ActivityNotFoundException) {
                        }
                        // listening mirrors whether the browser activity started, so a later
                        // locale change can retry after a failure.
                        callbackWatcher.listening = launched
                        if (!launched) {
                            // Clears the callback listener when the launch failed, so no stale
                            // listener remains registered.
                            callbackWatcher.requestHandler.setHttpRequestCallbackListener(null)
                        }
                    }
                }
            }
            else -> if ("android.intent.action.PACKAGE_REMOVED" == intent.action) {
                // For a data URI like "package:com.example.app", the scheme-specific part is
                // "com.example.app".
                val pkg = intent.data!!.encodedSchemeSpecificPart
                val watcher = controller as SimWhiteListState
                // Signatures are reloaded only when the removed package had a rule entry; other
                // removals change nothing.
                if ((watcher.rules as MutableMap<Any?, Any?>).remove(pkg) != null) {
                    (watcher.simIdType as AntivirusImpl).reloadIfSignaturesOutdated()
                }
            }
        }
    }
}
