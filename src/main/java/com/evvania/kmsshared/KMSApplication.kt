/*
 * Android Application class: attachBaseContext builds the logger and dependency graph, and
 * onCreate takes each component from that graph (most as cached lazies), starts the bases update
 * on supported ABIs, installs crash reporting and registers receivers and plugins. initApplication
 * and startProtection then start protection once under initLock, set initSuccessful and open
 * startupGate for awaitInitialization. The daemon connection and startup meet in addCallSmsFilter,
 * which links the call and SMS filter to the daemon's cell monitor whichever of the two is ready
 * last. shutdownServices and stopBroadcastReceivers undo those starts; the companion holds the
 * static instance, lazy singletons and the schedule, sync and counter helpers.
 */
package com.evvania.kmsshared

import app.actions.SwitchingEventListener
import agreement.AgreementListener
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.provider.CallLog
import android.telephony.TelephonyManager
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import androidx.work.WorkerFactory
import antivirus.AntiVirusUpdateThread
import antivirus.AntiVirusUpdater
import antivirus.SupportedAbis
import app.di.ComponentHolder
import com.dorrarex.components.accessibility.KasperskyAccessibility
import com.dorrarex.ksn.linstatistics.LinStatisticsInteractorImpl as LinStatisticsController
import com.norsavia.secureinput.widget.MultiTypeHolder
import com.norsavia.urlchecker.ComponentHost
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.KisMainActivity
import com.evvania.KisMainIntents
import com.evvania.device.DeviceRestrictionController
import com.evvania.endpoint.ConnectionParamsProcessorImpl
import com.evvania.endpoint.DeviceIdProvider
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.NotifyTask
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.appfiltering.AppControlStateController
import com.evvania.endpoint.appfiltering.AppFilteringController
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsdaemon.KMSDaemon
import com.evvania.antiphishing.AntiPhishingBusEventType
import com.evvania.antivirus.AntivirusUpdateReason
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.settings.APSettingsData
import com.evvania.kmsshared.settings.Settings
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionChecker
import com.evvania.permissions.Tag
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl
import com.evvania.referrer.InstallReferrerDependencies
import com.evvania.platform.di.PlatformComponentImpl
import com.evvania.referrer.InstallReferrerResponseHandler
import com.evvania.referrer.InstallReferrerProcessorImpl
import com.evvania.endpoint.ConnectionParamsProcessor
import com.android.installreferrer.api.InstallReferrerClient
import com.evvania.scep.ScepListener as ScepPlugin
import com.evvania.scep.ScepPluginImpl
import app.camerablock.CompatUtils
import components.ComponentProvider
import app.concurrency.ExecutorPair
import app.concurrency.SilentLatch
import app.agreement.AgreementCoordinator
import app.crash.ChainedExceptionHandler
import app.crash.CrashReportWriter
import app.daemon.DaemonStarter
import dagger.Lazy
import dagger.internal.DoubleCheck
import app.core3.AppContextHolder
import app.core3.ApplicationComponent
import di.DaggerClassInfo
import app.crash.CrashDetector
import com.google.firebase.sessions.TypedDispatcher
import eventbus.EventPoster
import app.concurrency.adapters.ExecutorAdapter
import app.featureflags.FeatureFlagChecker
import com.evvania.endpoint.DeviceIdProvider as ImeiProvider
import java.security.Security
import java.util.concurrent.atomic.AtomicBoolean
import kes.core.broadcasts.impl.PersistentReceiversController
import kes.core.broadcasts.impl.BroadcastRegistry
import kotlinx.coroutines.cancel
import ksn.KsnComponent
import app.antivirus.ScheduleManager
import app.log.AppLog
import com.dorrarex.kts.antitheft.AntiThiefFacade
import com.evvania.kmsshared.alarmscheduler.ScannerPeriodicEvent
import com.evvania.kmsshared.alarmscheduler.SynchronizationPeriodicEvent
import unnamed.AntivirusMonitorListener
import unnamed.AppInitializer
import unnamed.BrowserResolver
import unnamed.BrowserState
import unnamed.CallSmsFilter
import unnamed.DaemonConnectionListener
import unnamed.MonitorController
import unnamed.PluginHost
import unnamed.PluginManager
import unnamed.PluginManagerApi
import unnamed.RateSettings
import unnamed.Settings2
import unnamed.SmsCommandHandler
import unnamed.SmsDeleter
import unnamed.SmsPhishingChecker
import unnamed.TaskPool
import com.evvania.kmsshared.alarmscheduler.ThreadCreationListener
import unnamed.UnregisterTask
import unnamed.UserActionNotifier
import unnamed.Validator
import unnamed.WifiNetworkManager2
import app.logging.Logger2
import app.monitor.AppSupportHelper
import app.performance.PerformanceMonitor
import app.platform.NotificationChannelManager
import rustore.RuStoreReferrerCallback
import org.kodein.di.DI
import org.kodein.di.DIAware
import modules.ComponentModule
import statemonitor.StateMonitor
import statemonitor.StateMonitorImpl
import text.StringUtils

/**
 * Besides being the Application, it serves WorkManager's configuration, answers isValid from
 * network availability and exposes the di container. Every lateinit field below is assigned in
 * onCreate before super.onCreate, so reading one earlier, from the constructor or
 * attachBaseContext, throws UninitializedPropertyAccessException.
 */
open class KMSApplication : BaseApplication(), ComponentProvider, Configuration.Provider, Validator, DIAware, settings.SettingsHolder {

    /** The platform components' container (the notification listener among them), built on first use. */
    override val di: DI by lazy { PlatformComponentImpl(ComponentModule(14), this).di }

    /**
     * Scheduler behind the scan and bases-update schedules (through scheduleManager) and the
     * synchronization event; shutdownServices cancels every event on it.
     */
    lateinit var antivirusScheduler: Lazy<EventScheduler>
    /**
     * Cached on first get; read by the wizard check in onCreate, the IMEI, referrer and permission
     * steps and the test-mode check in awaitInitialization.
     */
    lateinit var settings: Lazy<Settings>
    /**
     * Of the fields typed Lazy<*>, this class resolves only complianceComponent (cast in
     * startProtection) and wizardComponent (fetched in onCreate without provisioning support); the
     * others are only assigned here.
     */
    lateinit var commonComponent: Lazy<*>
    lateinit var secondaryComponent: Lazy<*>
    lateinit var licenseComponent: Lazy<*>
    lateinit var eventComponent: Lazy<*>
    lateinit var connectivityComponent: Lazy<*>
    lateinit var dataComponent: Lazy<*>
    lateinit var alarmComponent: Lazy<*>
    lateinit var deviceComponent: Lazy<*>
    lateinit var policyComponent: Lazy<*>
    lateinit var reportComponent: Lazy<*>
    /**
     * Taken eagerly in onCreate rather than as a lazy, unlike most of its neighbours.
     */
    lateinit var broadcastRegistry: BroadcastRegistry
    /**
     * Registers the persistent receivers in onCreate; stopBroadcastReceivers unregisters them
     * while holding this object's monitor.
     */
    lateinit var broadcastReceiverManager: PersistentReceiversController
    lateinit var notificationComponent: Lazy<*>
    lateinit var ksnComponent: Lazy<KsnComponent>
    lateinit var certificateComponent: Lazy<*>
    lateinit var sessionComponent: Lazy<*>
    /**
     * Taken eagerly because onCreate uses it before super.onCreate to apply the updater config and
     * start the update thread; initApplication later asks its bases updater for the first update.
     */
    lateinit var antiVirusUpdater: AntiVirusUpdater
    lateinit var deviceStateComponent: Lazy<*>
    lateinit var wizardComponent: Lazy<*>
    lateinit var referrerComponent: Lazy<*>
    lateinit var permissionComponent: Lazy<*>
    lateinit var endpointComponent: Lazy<*>
    lateinit var scepComponent: Lazy<*>
    lateinit var appFilterComponent: Lazy<*>
    /**
     * ensureStarted is called on it in onCreate; shutdownServices stops the daemon service with
     * stopService instead.
     */
    lateinit var daemonStarter: Lazy<DaemonStarter>
    lateinit var schedulerComponent: Lazy<SchedulerComponent>
    lateinit var kscComponent: Lazy<*>
    lateinit var vpnComponent: Lazy<*>
    lateinit var antiTheftComponent: Lazy<*>
    lateinit var referrerDependencies: Lazy<InstallReferrerDependencies>
    lateinit var webFilterComponent: Lazy<*>
    lateinit var notificationChannelProvider: Lazy<NotificationChannelManager>
    lateinit var callFilterComponent: Lazy<*>
    /**
     * shutdownServices saves its last whitelist result to its preferences and cancels its
     * coroutine scope.
     */
    lateinit var autoRevokePermissionsInteractor: Lazy<AutoRevokePermissionsInteractorImpl>
    lateinit var complianceComponent: Lazy<*>
    internal lateinit var appFilteringController: Lazy<AppFilteringController>
    lateinit var appControlStateController: Lazy<AppControlStateController>
    lateinit var locationComponent: Lazy<*>
    lateinit var syncComponent: Lazy<*>
    lateinit var wifiComponent: Lazy<*>
    lateinit var accessibilityComponent: Lazy<*>
    /**
     * Declared as AgreementListener but read in onCreate as AgreementCoordinator for the marketing
     * statistics flag.
     */
    lateinit var webFilterStateProvider: Lazy<AgreementListener>
    lateinit var containerComponent: Lazy<*>
    lateinit var kioskComponent: Lazy<*>
    lateinit var statisticsComponent: Lazy<*>
    lateinit var firebaseComponent: Lazy<*>
    lateinit var eventPoster: Lazy<EventPoster>
    lateinit var startupController: ProfileSession
    lateinit var linStatistics: Lazy<LinStatisticsController>
    lateinit var executorPairProvider: Lazy<ExecutorPair>
    /**
     * Enabled or disabled in onCreate from the marketing statistics agreement, as appEnabler is.
     */
    lateinit var notificationHelper: CrashDetector
    lateinit var appEnabler: PerformanceMonitor
    /**
     * Read in onCreate before super.onCreate to decide the certificate revocation properties.
     */
    lateinit var featureFlags: FeatureFlagChecker
    lateinit var deviceRestrictionController: Lazy<DeviceRestrictionController>
    lateinit var stateMonitor: Lazy<StateMonitor>
    lateinit var scepPlugin: Lazy<ScepPlugin>
    lateinit var appMonitorComponent: Lazy<*>
    lateinit var identityComponent: Lazy<*>
    lateinit var storageComponent: Lazy<*>
    /**
     * The executor WorkManager runs workers on, handed over by workManagerConfiguration.
     */
    lateinit var executorService: ExecutorAdapter
    lateinit var permissionChecker: Lazy<PermissionChecker>
    lateinit var androidForWorkManager: Lazy<AndroidForWorkManager>
    lateinit var imeiProvider: Lazy<ImeiProvider>
    lateinit var mailComponent: Lazy<*>
    lateinit var networkComponent: Lazy<*>
    lateinit var lockComponent: Lazy<*>
    lateinit var cameraComponent: Lazy<*>
    lateinit var backupComponent: Lazy<*>
    lateinit var uiComponent: Lazy<*>
    lateinit var restrictionComponent: Lazy<*>
    lateinit var installerComponent: Lazy<*>
    lateinit var messagingComponent: Lazy<*>
    /**
     * Added after the default factory in workManagerConfiguration.
     */
    lateinit var workerFactoryProvider: Lazy<WorkerFactory>

    /**
     * Count 1: startProtection counts it down once at the end of a successful start, and
     * awaitInitialization waits on it.
     */
    @JvmField
    val startupGate = SilentLatch(1)

    /**
     * Monitor shared by initApplication and startProtection; both test initSuccessful inside it,
     * so two threads running them at once start protection only once.
     */
    @JvmField
    val initLock = Any()

    /**
     * Volatile because awaitInitialization reads it without the lock; written true only as the
     * last step of startProtection and never reset in this class.
     */
    @Volatile
    @JvmField
    var initSuccessful = false

    @Volatile
    @JvmField
    var isAppTerminating = false

    @JvmField
    val ioExecutor = AppSupportHelper(20)

    /**
     * Registry of the settings-driven plugins (call blocker, app filtering, MDM sections) that the
     * settings screens and updaters look up by name.
     */
    @JvmField
    val pluginManager = PluginManager(PluginHost(this))

    @JvmField
    val antivirusState = TaskPool()

    /**
     * The bound daemon service: set by the daemon connection while it is connected, null otherwise.
     */
    @Volatile
    @JvmField
    var daemon: KMSDaemon? = null

    /**
     * Listeners that wait for the daemon connection; guarded by the set's own monitor. Each is
     * attached at most once, by [attachPendingCallbacks].
     */
    @JvmField
    val pendingCallbacks = HashSet<DaemonConnectionListener>()

    /** While set, the uninstall interceptor lets this app's own removal through. */
    @JvmField
    val busy = AtomicBoolean()

    /** Drops the package from the uninstall interceptor's blocked apps; nothing while no daemon is bound. */
    fun removeFromDaemonQueue(packageName: String) {
        // Read once into a local, so a disconnect that clears daemon after this line does not
        // affect the call.
        val interceptor = daemon?.logListener ?: return
        // The set's own monitor is the lock; a package that is not blocked leaves the set
        // unchanged.
        synchronized(interceptor.blockedApps) { interceptor.blockedApps.remove(packageName) }
    }

    /** The call and SMS filter; null until [initApplication] has run. */
    @Volatile
    @JvmField
    var eventHelper: CallSmsFilter? = null

    /**
     * Finishes the startup that waits for the wizard: the anti-virus SDK and its engine, then
     * [startProtection]. Runs once, under [initLock]; [initSuccessful] is set only after every step
     * succeeded, so a call that throws leaves it false and a later call repeats the whole block.
     */
    fun initApplication() {
        // Held across the SDK, engine and protection start, so a second caller waits here and then
        // returns at the check below.
        synchronized(initLock) {
            if (initSuccessful) {
                return
            }
            // The anti-virus SDK first: the controller below initialises the engine that it loads.
            KisMainIntents.appComponent.sdkInitializerProvider.get().initialize()
            // The result is discarded: the call exists for the construction on first use.
            getAntivirusController()
            // Re-enters initLock, which a JVM monitor allows for the thread already holding it; on
            // success initSuccessful is set before this block ends.
            startProtection()
        }
        // The first bases update is skipped by the updater until initSuccessful is set.
        antiVirusUpdater.basesUpdater.get().runFirstUpdateIfNeeded()
    }

    /**
     * The step of [initApplication] that follows the SDK and its engine: the call and SMS filter,
     * the anti-theft facade, the device, app-control and compliance starts and the scan and update
     * schedules, then releases [awaitInitialization].
     */
    fun startProtection() {
        synchronized(initLock) {
            // Checked again because startProtection may be called on its own, taking the lock
            // itself.
            if (initSuccessful) {
                return
            }
            // A new filter each time the block runs; contactRules is set before updateFilters and
            // before addCallSmsFilter, which reads it for setLists.
            val filter = CallSmsFilter()
            filter.contactRules = UserActionNotifier(applicationContext)
            filter.updateFilters()
            // The facade first: the SMS command handler added with the filter queues its commands there.
            getAntiThiefFacade().start()
            // Published only after the facade started; addCallSmsFilter returns early while this
            // is null, so a daemon that connected earlier gets the filter from the next line.
            eventHelper = filter
            // Wires the filter now if a daemon is already bound; otherwise connectCellMonitor does
            // it once the daemon connects.
            addCallSmsFilter()
            // Started here, stopped by shutdownServices.
            linStatistics.get().start()
            // Counterpart of the teardown in shutdownServices, which clears its applied flag,
            // drops its license listener and stops its restrictions.
            deviceRestrictionController.get().start()
            // Stopped again by shutdownServices.
            appControlStateController.get().start()
            (complianceComponent.get() as com.evvania.endpoint.compliance.DefaultComplianceService).start()
            KisMainIntents.appComponent.wifiSettingsMonitorProvider.get().registerWifiListeners()
            KisMainIntents.appComponent.appRestrictionsPolicyPluginProvider.get().subscribeToSettings()
            KisMainIntents.appComponent.customTaskControllerProvider.get().init()
            // A reboot command stored before a restart is carried out once no call is active.
            KisMainIntents.appComponent.rebootCommandManagerProvider.get().start()
            // Time, date and zone changes reach both: the old alarm scheduler reloads its events,
            // the bases' age is checked again.
            unnamed.AppContext.getEndpointClient()
            unnamed.AntivirusBasesExpiryListener()
            // Building the notifications facade starts its check of other apps' notifications.
            componentprovider.FacadeComponentProvider.provide().notificationsFacade()
            KisMainIntents.appComponent.dnsConnectivityControllerProvider.get().onAppStart()
            KisMainIntents.appComponent.alarmEventScheduler.schedule(com.fenvevel.telemetry.iconchecker.FindHiddenIconsPeriodicEvent())
            (scepPlugin.get() as ScepPluginImpl).start()
            // A fixed time of day, so that a restart finds the stored renewal unchanged rather than
            // putting it off by another day.
            KisMainIntents.appComponent.alarmEventScheduler.schedule(com.evvania.scep.ScepCertificatesAutorenewalPeriodicEvent(0))
            // Created here, they follow the server's work-profile switch and TouchDown profile from now on.
            KisMainIntents.appComponent.workProfileConfiguratorProvider.get()
            KisMainIntents.appComponent.touchDownLauncherProvider.get()
            // Works on the same pluginManager that onCreate fills with the call blocker, device
            // control, root detector and app filtering plugins.
            unnamed.MdmPluginManager(this, pluginManager, unnamed.WebFilterHandler2(this), unnamed.MdmSettingsUpdater()).enable()
            // Each of the two schedules is rebuilt from current settings by a fresh
            // ScheduleManager.
            applyBasesUpdateFrequency()
            applyUpdateSchedule()
            // Set only after every step above returned; if one throws, the steps before it have
            // already run and run again on the next call.
            initSuccessful = true
            // Counted down after the flag is written, so a released waiter finds initSuccessful
            // already true; with count 1, later callers find the gate open.
            startupGate.countDown()
        }
    }

    /**
     * Called by the daemon connection once [daemon] is set: the call and SMS filter joins the
     * daemon's cell event monitor, which starts hearing the phone state, the SMS store and the call
     * log.
     */
    fun connectCellMonitor() {
        // Nothing while no daemon is bound; the daemon and its monitor are read once.
        val monitor = daemon?.smsFilter ?: return
        // Runs before the monitor starts listening; with no filter built yet it returns, and
        // startProtection adds the filter later.
        addCallSmsFilter()
        (monitor.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(monitor.phoneStateListener, 33)
        // Runs on a thread of its own, so this method does not wait for it.
        Thread(UnregisterTask(monitor)).start()
        // The true argument also reports changes to any URI beneath each URI registered here.
        monitor.context.contentResolver.registerContentObserver(SmsDeleter.SMS_URI, true, monitor.smsObserver)
        monitor.context.contentResolver.registerContentObserver(SmsDeleter.SETTINGS_URI, true, monitor.settingsObserver)
        monitor.context.contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, monitor.callLogObserver)
    }

    /**
     * Adds the SMS command handler and [eventHelper] to the daemon's cell event monitor once both
     * exist, and the SMS phishing checker when SMS anti-phishing is on; the daemon may connect
     * before or after [initApplication] builds the filter, so both call this, and a listener
     * already added is replaced rather than added twice.
     */
    fun addCallSmsFilter() {
        // Both the monitor and the filter must exist; whichever caller comes first returns here
        // and the other completes the wiring.
        val monitor = daemon?.smsFilter ?: return
        val filter = eventHelper ?: return
        // Locking the monitor keeps the remove-then-add pairs from interleaving when the daemon
        // connection and startProtection call this at once.
        synchronized(monitor) {
            // A fresh command handler on every call, after the previous one is removed by class.
            monitor.removeListener(SmsCommandHandler::class.java)
            monitor.addListener(SmsCommandHandler())
            monitor.removeListener(CallSmsFilter::class.java)
            monitor.addListener(filter)
            // Removed unconditionally, so a call after the setting was switched off leaves no
            // checker: on, then off, then a call gives no SmsPhishingChecker.
            monitor.removeListener(SmsPhishingChecker::class.java)
            // Value 1 of settings section 9, cast to Boolean; a value of another type makes the
            // cast throw.
            if (Settings2.instance.getSection<APSettingsData>(9).getValue(1) as Boolean) {
                monitor.addListener(SmsPhishingChecker.create(this))
            }
        }
        // Called outside the monitor's lock, after the listeners are in place.
        filter.contactRules.setLists(monitor)
    }

    /**
     * Called by the daemon connection after [daemon] changes: with a daemon the waiting listeners
     * are attached and KmsDaemonConnected is published, without one they are dropped unnotified.
     */
    fun attachPendingCallbacks() {
        // Locks the set for the whole drain, so the listeners attached and the ones cleared are
        // the same.
        synchronized(pendingCallbacks) {
            if (daemon != null) {
                for (callback in pendingCallbacks) {
                    callback.attach()
                }
            }
            // Cleared in both cases, so each waiting listener is attached at most once, or dropped
            // when no daemon is bound.
            pendingCallbacks.clear()
        }
        // Published outside the set's lock, after every waiting listener was attached.
        if (daemon != null) {
            unnamed.AppContext.getComponents().publish(com.evvania.AndroidEventType.KmsDaemonConnected.newEvent())
        }
    }

    /**
     * Starts a bases update: -1 when the license forbids it, -2 while one is pending, else the
     * submit result; [listener] gets the update thread. The updater records the update times and
     * shows the scheduled-update notice itself.
     */
    @Synchronized
    fun runAntivirusUpdate(silent: Boolean, listener: ThreadCreationListener?, reason: AntivirusUpdateReason): Int =
        antiVirusUpdater.basesUpdater.get().startUpdate(listener, reason)

    /** Valid while a network is available. */
    override fun isValid(): Boolean = isNetworkAvailable()

    init {
        // Set at construction, before attachBaseContext and onCreate, so getInstance works from
        // then on.
        appContext = this
    }

    /**
     * Turns the daemon's web filter off and announces it; does nothing while no daemon is bound.
     */
    fun disableAntiPhishing(byUser: Boolean) {
        // Read once: a disconnect may clear the field meanwhile.
        val daemon = daemon ?: return
        // With no web filter control on the daemon, only the event below is posted.
        daemon.webFilterControl?.enable(false)
        unnamed.AppContext.getComponents().post(AntiPhishingBusEventType.AntiPhishingDisabled.newEvent())
    }

    /**
     * Shows the rate-us screen while this app is on top and a network is available, then clears
     * the pending flag (value 1 of the rate section); otherwise the flag stays set for the next
     * try. The app counts as on top when either the top task's package or its activity is ours.
     */
    fun checkForegroundAndShowRateUs() {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        @Suppress("DEPRECATION")
        val topActivity = activityManager.getRunningTasks(1).firstOrNull()?.topActivity
        // When no task is reported the top activity is null, which counts as not in the
        // foreground.
        val isInForeground = topActivity != null &&
            (topActivity.packageName == packageName || topActivity.className == KisMainActivity::class.java.name)
        // Section 8 holds the rate-us values that incrementRateCounter also updates.
        val settings = Settings2.instance.getSection<RateSettings>(8)
        if (isNetworkAvailable() && isInForeground) {
            val intent = Intent(this, com.evvania.rateus.gui.KMSRateUsActivity::class.java)
            // Needed because startActivity is called here on the application Context, not on an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // Shown: the pending flag is cleared, so later checks wait until the counters set it
            // again.
            settings.setValue(1, false)
        } else {
            // Not shown: the flag is kept set, so the next call tries again.
            settings.setValue(1, true)
        }
        // Saved in both branches.
        settings.save()
    }

    /**
     * Blocks the current thread until startup is finished.
     * Must not be invoked on the main thread before initialization is done.
     */
    fun awaitInitialization() {
        // After a successful start any thread, the main one included, may call: the gate is
        // already open.
        if (!initSuccessful) {
            // On the main thread before startup this throws instead of waiting, unless
            // isKashellTest is set in kashellSettings.
            if (Looper.getMainLooper() == Looper.myLooper()
                && !settings.get().kashellSettings.isKashellTest
            ) {
                throw RuntimeException("Can't await initialization in main thread before app created")
            }
        }
        // Returns at once when the gate is open, otherwise waits for the countDown in
        // startProtection.
        startupGate.awaitSilently()
    }

    final override fun attachBaseContext(base: Context) {
        // Called first so the base context is in place before the graph builder receives this.
        super.attachBaseContext(base)

        // The logger is installed before anything else, so every later Logger2.getInstance().sinks
        // loop in this class finds the AppLog sink.
        val sinks = HashSet<AppLog>()
        sinks.add(AppLog())
        val logger = Logger2()
        logger.sinks = sinks
        logger.serviceTag = "KES"
        Logger2.instance = logger

        ComponentHolder.application = this
        // Class-level lock around check-then-create, so the graph and the URL checker are built
        // once per process even if another caller got there first.
        synchronized(KisMainIntents::class.java) {
            if (!KisMainIntents.hasAppComponent()) {
                val builder = DaggerClassInfo()
                builder.contextHolder = AppContextHolder(this)
                KisMainIntents.appComponent = builder.build()
            }
            if (!KisMainIntents.hasUrlChecker()) {
                val provider = MultiTypeHolder(this)
                val configuration = TypedDispatcher(16)
                KisMainIntents.urlChecker = ComponentHost(configuration, provider, null, null, configuration.kind)
            }
        }
    }

    override fun getAppComponent(): ApplicationComponent {
        // The graph built in attachBaseContext; onCreate takes all its component fields from this
        // same instance.
        return KisMainIntents.appComponent
    }

    /**
     * Each read builds a new DelegatingWorkerFactory that tries the default factory first and then
     * the app's, taking the first worker returned.
     */
    override val workManagerConfiguration: Configuration
        get() {
            val workerFactory = DelegatingWorkerFactory()
            workerFactory.addFactory(WorkerFactory.getDefaultWorkerFactory())
            workerFactory.addFactory(workerFactoryProvider.get())
            // Reads executorService, so asking for this configuration before onCreate has assigned
            // it throws UninitializedPropertyAccessException.
            return Configuration.Builder()
                .setExecutor(executorService)
                .setWorkerFactory(workerFactory)
                .build()
        }

    fun sendImeiIfNeeded() {
        // The IMEI is sent through the profile command queue only where provisioning is supported.
        if (ProvisioningHelper.isProvisioningSupported()) {
            val sdkInt = Build.VERSION.SDK_INT
            // API 29 and 30 only (Q is 29, S is 31): on 30 it may send, on 31 it never does; it
            // also needs a connected manager and no stored IMEI.
            if (sdkInt >= Build.VERSION_CODES.Q && sdkInt < Build.VERSION_CODES.S
                && androidForWorkManager.get().connected.get()
                && settings.get().generalSettings.imei.isEmpty()
            ) {
                val imei = (imeiProvider.get() as DeviceIdProvider).readImeiFromTelephony()
                // An empty read sends nothing, so a later call tries again.
                if (imei.isNotEmpty()) {
                    val manager = androidForWorkManager.get()
                    val command = ProfileSyncCommand(ProfileSyncCommandType.SendImei, false)
                    // The IMEI travels as the command's data.
                    manager.commandQueue.sendWithData(command, imei)
                }
            }
        }
    }

    /**
     * Stops services and components on app shutdown.
     */
    fun shutdownServices() {
        ksnComponent.get().scheduleCleanup()
        // Cancels every event on the scheduler, including the scan, update and synchronization
        // events this class schedules.
        antivirusScheduler.get().cancelAll()

        // stop daemon
        stopService(Intent(this, KMSDaemon::class.java))
        // stop accessibility watcher service
        stopService(Intent(this, KasperskyAccessibility::class.java))
        // remove all notifications from the status bar
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()

        // The whitelist result is saved before the scope is cancelled; apply writes the preference
        // in the background instead of blocking here.
        val autoRevokeInteractor = autoRevokePermissionsInteractor.get()
        val whiteListedOnLastCheck = autoRevokeInteractor.whiteListedOnLastCheck
        autoRevokeInteractor.autoRevokePermissionsRepository.prefs.edit()
            .putBoolean("autoRevokePermissionsWhiteListedOnLastCheck", whiteListedOnLastCheck)
            .apply()
        // After this the interactor's coroutines in that scope are cancelled, and new ones
        // launched in it do not run.
        autoRevokeInteractor.coroutineScope.cancel()

        // Counterpart of the start in startProtection.
        linStatistics.get().stop()

        // Reverses startProtection's start: the applied flag is cleared, the license listener
        // removed and each restriction stopped under the map's monitor.
        val restrictionController = deviceRestrictionController.get()
        restrictionController.restrictionsApplied.set(false)
        restrictionController.licenseEventRepository.removeListener(restrictionController)
        synchronized(restrictionController.restrictionsByFeature) {
            for (restriction in restrictionController.restrictionsByFeature.values) {
                restriction.stop()
            }
        }

        // Unhooks the state monitor from each source it listens to, then stops its watchers and
        // jobs and clears its state.
        val monitor = stateMonitor.get() as StateMonitorImpl
        monitor.eventSource.unregister(monitor)
        monitor.subscriptions.unsubscribeAll()
        (monitor.eventRepository as BaseKesEventRepository).removeListener(monitor.stateListener)
        monitor.changeNotifier.unregister(monitor.changeListener)
        monitor.stopWatchers()
        monitor.cancelJobs()
        monitor.clearState()

        val plugin = scepPlugin.get() as ScepPluginImpl
        plugin.licenseEventRepository.removeListener(plugin)
        plugin.settingSubscription.unsubscribeAll()
        // A null enrollJob is skipped.
        plugin.enrollJob?.cancel()

        val controller = appFilteringController.get()
        // The scope is cancelled and then dropped, so the controller holds none until something
        // sets it again.
        controller.scope?.cancel()
        controller.scope = null
        controller.settingSubscription.unsubscribeAll()
        // Stops the app-control controller that startProtection started.
        appControlStateController.get().stop()
    }

    fun stopBroadcastReceivers() {
        val manager = broadcastReceiverManager
        // Locks the manager for the whole teardown.
        synchronized(manager) {
            manager.receiversRegistry.unregisterAll()
            val appOpsRegistry = manager.appOpsReceiversRegistry
            val watchers = appOpsRegistry.watchers
            for (watcher in watchers.values) {
                watcher.clearSubscribers()
                // With no AppOpsManager only the subscribers are cleared.
                appOpsRegistry.appOpsManager?.stopWatchingMode(watcher)
            }
            // Cleared after the loop, not inside it, since removing entries while iterating the
            // values would break the iteration.
            watchers.clear()
        }
    }

    fun fetchInstallReferrer() {
        // Runs only before the wizard is complete; the referrer settings are then checked again
        // along with the initialised flag, so once that flag is set no further lookups happen.
        if (!settings.get().wizardSettings.isCompleted) {
            val dependencies = referrerDependencies.get()
            val referrerSettings = (dependencies.settingsProvider as ConnectionParamsProcessorImpl).settings
            if (!referrerSettings.wizardSettings.isCompleted
                && !referrerSettings.generalSettings.isInstallReferrerInitialized
            ) {
                val context = dependencies.context
                val processor = InstallReferrerProcessorImpl(context, dependencies.settingsProvider as ConnectionParamsProcessor)
                val listener = InstallReferrerResponseHandler(context, processor)
                // Errors from building the client or starting the connection are logged, not
                // thrown, and the second store is still tried.
                runCatching {
                    // The handler is given the client before the connection starts, so its
                    // callback can use it.
                    InstallReferrerClient.newBuilder(context).build().also { listener.referrerClient = it }.startConnection(listener)
                }.exceptionOrNull()?.let { e ->
                    val tag = Logger2.formatTag("a")
                    for (sink in Logger2.getInstance().sinks) {
                        sink.error(tag, "Failed to extract referrer from google play", e)
                    }
                }
                // The second store's referrer client is used only from API 24 (N).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val callback = RuStoreReferrerCallback()
                    callback.dependencies = dependencies
                    runCatching {
                        val task = ru.rustore.sdk.install.referrer.InstallReferrerClient(context).getInstallReferrer()
                        task.addOnSuccessListener(object : ru.rustore.sdk.core.tasks.e_2 {
                            // The success result is cast to referrer.InstallReferrer? for the
                            // callback, which also holds the referrer dependencies.
                            override fun a(result: Any?) = callback.onReferrer(result as referrer.InstallReferrer?)
                        })
                        task.addOnFailureListener(com.google.firebase.sessions.m_2(15))
                        task.addOnCompleteListener(com.google.firebase.sessions.m_2(16))
                        // The task is returned only to end the block; its value is not used.
                        task
                    }.exceptionOrNull()?.let { e ->
                        val tag = Logger2.formatTag("c")
                        for (sink in Logger2.getInstance().sinks) {
                            sink.error(tag, "failed get referrer from rustore", e)
                        }
                    }
                }
            }
        }
    }

    fun grantPermissionsSilently() {
        val checker = permissionChecker.get()
        // Runs until 54038 is stored: with anything else stored and Storage not granted it waits,
        // grants and stores 54038, so later calls skip; while Storage is already granted nothing
        // is stored and each call checks again.
        if (54038 != settings.get().generalSettings.permissionGrantedSilentlyVersionCode) {
            val defaultChecker = checker as DefaultPermissionChecker
            if (!defaultChecker.isTagGranted(Tag.Storage)) {
                try {
                    // Blocks the calling thread for 20 seconds before granting.
                    Thread.sleep(20000L)
                } catch (e: InterruptedException) {
                    // An interrupt only cuts the wait short; the grant still follows.
                    val tag = Logger2.formatTag(TAG)
                    for (sink in Logger2.getInstance().sinks) {
                        sink.warn(tag, "Failed to wait before giving permissions in work profile", null)
                    }
                }
                DeviceAdminChecker.grantPermissions(this, defaultChecker, false)
                // commit writes the code synchronously before returning.
                settings.get().generalSettings.edit().setPermissionGrantedSilentlyVersionCode(54038).commit()
            }
        }
    }

    final override fun onCreate() {
        // Built in attachBaseContext, which runs before onCreate.
        val component = KisMainIntents.appComponent
        // DoubleCheck.lazy resolves each provider on its first get and caches that instance, so
        // these lines build nothing yet; the fields taken with a direct get() are built at once.
        antivirusScheduler = DoubleCheck.lazy(component.antivirusSchedulerProvider)
        settings = DoubleCheck.lazy(component.settingsProvider)
        commonComponent = DoubleCheck.lazy(component.commonComponentProvider)
        secondaryComponent = DoubleCheck.lazy(component.secondaryComponentProvider)
        licenseComponent = DoubleCheck.lazy(component.licenseComponentProvider)
        eventComponent = DoubleCheck.lazy(component.eventComponentProvider)
        connectivityComponent = DoubleCheck.lazy(component.connectivityComponentProvider)
        dataComponent = DoubleCheck.lazy(component.dataComponentProvider)
        alarmComponent = DoubleCheck.lazy(component.alarmComponentProvider)
        deviceComponent = DoubleCheck.lazy(component.deviceComponentProvider)
        policyComponent = DoubleCheck.lazy(component.policyComponentProvider)
        reportComponent = DoubleCheck.lazy(component.reportComponentProvider)
        broadcastRegistry = component.broadcastRegistryProvider.get()
        broadcastReceiverManager = component.broadcastReceiverManagerProvider.get()
        notificationComponent = DoubleCheck.lazy(component.notificationComponentProvider)
        ksnComponent = DoubleCheck.lazy(component.ksnComponentProvider)
        certificateComponent = DoubleCheck.lazy(component.certificateComponentProvider)
        sessionComponent = DoubleCheck.lazy(component.sessionComponentProvider)
        antiVirusUpdater = component.antiVirusUpdaterProvider.get()
        // Fetched only so that it is built; the result is not kept.
        component.libAdminKitConfigurationProvider.get()
        deviceStateComponent = DoubleCheck.lazy(component.deviceStateComponentProvider)
        wizardComponent = DoubleCheck.lazy(component.wizardComponentProvider)
        referrerComponent = DoubleCheck.lazy(component.referrerComponentProvider)
        permissionComponent = DoubleCheck.lazy(component.permissionComponentProvider)
        endpointComponent = DoubleCheck.lazy(component.endpointComponentProvider)
        scepComponent = DoubleCheck.lazy(component.scepComponentProvider)
        appFilterComponent = DoubleCheck.lazy(component.appFilterComponentProvider)
        daemonStarter = DoubleCheck.lazy(component.daemonStarterProvider)
        schedulerComponent = DoubleCheck.lazy(component.schedulerComponentProvider)
        kscComponent = DoubleCheck.lazy(component.kscComponentProvider)
        vpnComponent = DoubleCheck.lazy(component.vpnComponentProvider)
        antiTheftComponent = DoubleCheck.lazy(component.antiTheftComponentProvider)
        referrerDependencies = DoubleCheck.lazy(component.referrerDependenciesProvider)
        webFilterComponent = DoubleCheck.lazy(component.webFilterComponentProvider)
        notificationChannelProvider = DoubleCheck.lazy(component.notificationChannelManagerProvider)
        callFilterComponent = DoubleCheck.lazy(component.callFilterComponentProvider)
        autoRevokePermissionsInteractor = DoubleCheck.lazy(component.autoRevokePermissionsInteractorProvider)
        complianceComponent = DoubleCheck.lazy(component.complianceComponentProvider)
        appFilteringController = DoubleCheck.lazy(component.appFilteringControllerProvider)
        appControlStateController = DoubleCheck.lazy(component.appControlStateControllerProvider)
        locationComponent = DoubleCheck.lazy(component.locationComponentProvider)
        syncComponent = DoubleCheck.lazy(component.syncComponentProvider)
        wifiComponent = DoubleCheck.lazy(component.wifiComponentProvider)
        accessibilityComponent = DoubleCheck.lazy(component.accessibilityComponentProvider)
        webFilterStateProvider = DoubleCheck.lazy(component.agreementListenerProvider)
        containerComponent = DoubleCheck.lazy(component.containerComponentProvider)
        kioskComponent = DoubleCheck.lazy(component.kioskComponentProvider)
        statisticsComponent = DoubleCheck.lazy(component.statisticsComponentProvider)
        firebaseComponent = DoubleCheck.lazy(component.firebaseComponentProvider)
        eventPoster = DoubleCheck.lazy(component.eventPosterProvider)
        startupController = component.startupControllerProvider.get()
        linStatistics = DoubleCheck.lazy(component.linStatisticsProvider)
        executorPairProvider = DoubleCheck.lazy(component.executorPairProvider)
        notificationHelper = component.crashDetectorProvider.get()
        appEnabler = component.performanceMonitorProvider.get()
        featureFlags = component.featureFlagChecker()
        deviceRestrictionController = DoubleCheck.lazy(component.deviceRestrictionControllerProvider)
        stateMonitor = DoubleCheck.lazy(component.stateMonitorProvider)
        scepPlugin = DoubleCheck.lazy(component.scepPluginProvider)
        appMonitorComponent = DoubleCheck.lazy(component.appMonitorComponentProvider)
        identityComponent = DoubleCheck.lazy(component.identityComponentProvider)
        storageComponent = DoubleCheck.lazy(component.storageComponentProvider)
        executorService = component.executorServiceProvider.get()
        permissionChecker = DoubleCheck.lazy(component.permissionCheckerProvider)
        androidForWorkManager = DoubleCheck.lazy(component.androidForWorkManagerProvider)
        imeiProvider = DoubleCheck.lazy(component.imeiProviderProvider)
        mailComponent = DoubleCheck.lazy(component.mailComponentProvider)
        networkComponent = DoubleCheck.lazy(component.networkComponentProvider)
        lockComponent = DoubleCheck.lazy(component.lockComponentProvider)
        cameraComponent = DoubleCheck.lazy(component.cameraComponentProvider)
        backupComponent = DoubleCheck.lazy(component.backupComponentProvider)
        uiComponent = DoubleCheck.lazy(component.uiComponentProvider)
        restrictionComponent = DoubleCheck.lazy(component.restrictionComponentProvider)
        installerComponent = DoubleCheck.lazy(component.installerComponentProvider)
        messagingComponent = DoubleCheck.lazy(component.messagingComponentProvider)
        workerFactoryProvider = DoubleCheck.lazy(component.workerFactoryProvider)

        // When the flag is on, OCSP checking and CRL distribution-point fetching are turned on for
        // the whole process's certificate validation, before super.onCreate.
        if (featureFlags.isEnabled(FeatureFlags.FEATURE_5823638_VALIDATE_RESERVE_CERTIFICATE_NEW)) {
            Security.setProperty("ocsp.enable", "true")
            System.setProperty("com.sun.security.enableCRLDP", "true")
        }

        // The lazy returns one cached coordinator, so both flags come from the same agreement
        // state.
        notificationHelper.setEnabled((webFilterStateProvider.get() as AgreementCoordinator).isMarketingStatsEnabled)
        appEnabler.setEnabled((webFilterStateProvider.get() as AgreementCoordinator).isMarketingStatsEnabled)

        // Starts the antivirus update only on supported CPU ABIs
        val updater = antiVirusUpdater
        // Only the primary ABI is compared; a device whose primary ABI is not in the list gets
        // neither the updater config nor the update thread.
        val cpuAbi = Build.CPU_ABI
        for (supportedAbi in SupportedAbis.ABIS) {
            if (StringUtils.equals(cpuAbi, supportedAbi)) {
                val updaterConfig = updater.updaterConfig.get()
                CompatUtils.applyUpdaterConfig(updater.context, updaterConfig, AntiVirusUpdater.WORK_NAME)
                // Pending updater events are cancelled before the update thread starts.
                updater.scheduler.get().cancelAll()
                AntiVirusUpdateThread(updater, 0).start()
                // Stops at the first match, so the thread starts at most once.
                break
            }
        }

        // Every field above is set before BaseApplication.onCreate runs.
        super.onCreate()

        // The previous default handler is handed to the chain together with the crash report
        // writer, so it is kept rather than replaced.
        val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        val crashReportWriter = CrashReportWriter(this)
        Thread.setDefaultUncaughtExceptionHandler(
            ChainedExceptionHandler(
                crashReportWriter,
                uncaughtExceptionHandler
            )
        )
        // Settings must be initialised here, before any Settings2.instance.getSection call.
        unnamed.Settings2.init(unnamed.ComponentFactory())
        unnamed.AppContext.init(this, com.evvania.KisTheme.Default)
        unnamed.AppContext.setTasks(arrayOf<unnamed.TimeSource>(unnamed.SystemTimeSource(), unnamed.AntivirusInitListener()))
        // The old licence controller starts from the stored licence; its alarm applies it later.
        unnamed.AppContext.getEventRouter().license = unnamed.LicenseInfoAdapter(unnamed.LicenseDelayCalculator.loadLicense())
        // The SMS reporter and the sounds that SIM watch and the scan use.
        Utils.startBackgroundWork(this)
        // The widget's icon follows each licence the old licence controller applies.
        unnamed.WidgetUpdater.postWidgetEvent(unnamed.AppContext.getEventRouter())
        unnamed.WidgetUpdater.updateWidgetIfChanged(this, true)

        // Unregistered by stopBroadcastReceivers, which onTerminate calls.
        broadcastReceiverManager.registerPersistentReceivers()
        // With provisioning support the launcher activity is disabled; DONT_KILL_APP keeps the
        // running process alive during the change.
        if (ProvisioningHelper.isProvisioningSupported()) {
            packageManager.setComponentEnabledSetting(
                ComponentName(this, KisMainActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        // Without provisioning support the wizard component is built and a switching event is
        // posted.
        if (!ProvisioningHelper.isProvisioningSupported()) {
            wizardComponent.get()
            eventPoster.get().post(SwitchingEventListener(this, 16))
        }
        val profileSupported = ProvisioningHelper.isProvisioningSupported()
        // Channels are created before the daemon is started.
        notificationChannelProvider.get().createChannels()
        daemonStarter.get().ensureStarted()
        KisMainIntents.appComponent.protectionHandlerProvider.get()

        // The scheduler state is refreshed only without provisioning support, like the wizard step
        // above.
        if (!profileSupported) {
            (schedulerComponent.get() as SchedulerComponentImpl).refreshState()
        }
        // Both run on the secondary executor, so onCreate does not wait for the notice or the
        // profile sync.
        executorPairProvider.get().executeOnSecondary(NotifyTask(this, 3))
        executorPairProvider.get().executeOnSecondary(Runnable { KisMainIntents.appComponent.profileSyncStarterProvider.get().sync() })
        // Until the wizard is done it runs initApplication itself.
        if (settings.get().wizardSettings.isCompleted) {
            // Minimum priority, so the startup work competes less with the main thread.
            val initThread = Thread(AppInitializer(this))
            initThread.priority = Thread.MIN_PRIORITY
            initThread.start()
        }
        // enablePlugin and getPlugin take a name: for the call blocker it is CallBlocker, for
        // device control the full class name.
        pluginManager.addPlugin(unnamed.CallBlockerPlugin::class.java)
        pluginManager.enablePlugin("CallBlocker")
        pluginManager.addPlugin(com.evvania.device.DeviceControlPlugin::class.java)
        pluginManager.enablePlugin("com.evvania.device.DeviceControlPlugin")
        (pluginManager.getPlugin("com.evvania.device.DeviceControlPlugin") as com.evvania.device.DeviceControlPlugin).applyContext(this)
        (getSystemService(Context.TELEPHONY_SERVICE) as android.telephony.TelephonyManager).listen(app.telephony.RoamingStateListener(settings.get()), android.telephony.PhoneStateListener.LISTEN_SERVICE_STATE)
        // Added but not enabled in this method.
        pluginManager.addPlugin(com.evvania.rootdetector.RootDetectorController::class.java)
        pluginManager.addPlugin(unnamed.AppFilteringPlugin::class.java)
        // Registers this object, whose two @Subscribe methods below receive the settings change
        // events.
        unnamed.AppContext.getComponentHub().register(this)
    }

    @com.google.common.eventbus.Subscribe
    fun onSettingsChanged(event: com.evvania.endpoint.SecurityCenterSettings.SettingsChangeEvent) {
        // The updater always runs on the main thread: directly when already there, otherwise
        // posted to the main looper in arrival order.
        val updater = unnamed.PluginStateUpdater(this)
        if (Looper.myLooper() == Looper.getMainLooper()) updater.run() else android.os.Handler(Looper.getMainLooper()).post(updater)
    }

    @com.google.common.eventbus.Subscribe
    fun onAppControlSettingsChanged(event: com.evvania.kmsshared.settings.ApplicationsControlSettings.Changed) {
        // The same main-thread rule, for app-control setting changes.
        val updater = unnamed.AppFilteringStateUpdater(this)
        if (Looper.myLooper() == Looper.getMainLooper()) updater.run() else android.os.Handler(Looper.getMainLooper()).post(updater)
    }

    final override fun onTerminate() {
        // Logs the warning, then tears down the receivers before the superclass call.
        val tag = Logger2.formatTag(TAG)
        for (sink in Logger2.getInstance().sinks) {
            sink.warn(tag, "app terminated", null)
        }
        stopBroadcastReceivers()

        super.onTerminate()
    }

    /** True in the application's own process, false in its ":name" service processes. */
    val isMainProcess: Boolean
        get() = android.app.Application.getProcessName() == packageName

    val alarmSchedulerProvider: javax.inject.Provider<*>
        get() = KisMainIntents.appComponent.alarmSchedulerProvider

    /**
     * Each get builds a new NativeLibrariesInitializer; nothing is cached.
     */
    val activationInitializerProvider: javax.inject.Provider<app.activation.ActivationInitializer>
        get() = javax.inject.Provider { app.activation.NativeLibrariesInitializer() }

    companion object {
        private const val TAG = "KMSApplication"

        @JvmField
        val DEFAULT_FLAGS = 0

        /**
         * The running application, set when it is constructed, for callers that reach it
         * statically.
         */
        @JvmField
        var appContext: Context? = null

        private var antiThiefFacade: AntiThiefFacade? = null
        private var antivirusController: AntivirusMonitorListener? = null
        private var protectionHolder: WifiNetworkManager2? = null

        /**
         * Casts appContext; before construction it is null and the cast throws
         * NullPointerException.
         */
        @JvmStatic
        fun getInstance(): KMSApplication = appContext as KMSApplication

        @JvmStatic
        fun getPluginManager(app: KMSApplication): PluginManagerApi = app.pluginManager

        /**
         * Created on first use; the constructor initialises the antivirus engine and applies the
         * stored monitor mode.
         */
        @JvmStatic
        @Synchronized
        fun getAntivirusController(): AntivirusMonitorListener =
            antivirusController ?: AntivirusMonitorListener(getInstance()).also { antivirusController = it }

        @JvmStatic
        @Synchronized
        fun getAntiThiefFacade(): AntiThiefFacade =
            antiThiefFacade ?: AntiThiefFacade(getInstance().applicationContext).also { antiThiefFacade = it }

        /**
         * The Wi-Fi network holder that applies the networks from the settings.
         */
        @JvmStatic
        @Synchronized
        fun getProtectionHolder(): WifiNetworkManager2 =
            protectionHolder ?: WifiNetworkManager2(getInstance()).also { protectionHolder = it }

        /**
         * A new checker for each call.
         */
        @JvmStatic
        fun isNetworkAvailable(): Boolean = NetworkAvailabilityChecker(getInstance()).isNetworkAvailable()

        /**
         * A null activity gives false.
         */
        @JvmStatic
        fun isMainActivity(activity: Activity?): Boolean = activity is KisMainActivity

        @JvmStatic
        fun createMainIntent(context: Context): Intent = KisMainIntents.createIntent(context)

        @JvmStatic
        fun createMainActivityIntent(): Intent = KisMainIntents.createIntent(getInstance())

        /**
         * Opens the main screen from the wizard; from an Activity no task flags are needed.
         */
        @JvmStatic
        fun startMainActivity(activity: Activity) {
            activity.startActivity(Intent(activity, KisMainActivity::class.java))
        }

        @JvmStatic
        fun createAppInfoProvider(): BrowserState {
            val app = getInstance()
            // Looked up on each call from the package manager.
            return BrowserResolver().findDefaultBrowser(app.packageManager, app)
        }

        /**
         * Re-applies the scheduled scan from the antivirus settings.
         */
        @JvmStatic
        fun applyUpdateSchedule() {
            scheduleManager().updateScanSchedule()
        }

        /**
         * Re-applies the bases update period from the update settings.
         */
        @JvmStatic
        fun applyBasesUpdateFrequency() {
            scheduleManager().updateUpdateSchedule()
        }

        private fun scheduleManager(): ScheduleManager {
            val app = getInstance()
            // Only start() reads the endpoint repository; the update calls need settings and
            // scheduler alone.
            return ScheduleManager(app.settings.get(), app.antivirusScheduler.get(), null, app.executorPairProvider.get())
        }

        /**
         * Records a finished sync (time and outcome) and schedules the next synchronization from
         * it; called with syncPerformed false it only schedules.
         */
        @JvmStatic
        fun updateSynchronizationInterval(syncPerformed: Boolean, syncSuccessful: Boolean) {
            // With syncPerformed false nothing is written and only the next synchronization is
            // scheduled; with true the time and outcome are committed first.
            val app = getInstance()
            if (syncPerformed) {
                app.settings.get().administrationSettings.edit()
                    .setLastSyncTime(System.currentTimeMillis())
                    .setLastSyncSuccessful(syncSuccessful)
                    .commit()
            }
            app.antivirusScheduler.get().schedule(SynchronizationPeriodicEvent(true))
        }

        /**
         * Runs the scheduled full scan now; the event checks the license and the bases first.
         */
        @JvmStatic
        fun runScheduledScan(schedulerScan: ScannerPeriodicEvent?) {
            (schedulerScan ?: ScannerPeriodicEvent(getInstance().settings.get().antivirusSettings)).run()
        }

        @JvmStatic
        fun enableFenvoRo() {
            MonitorController.getInstance().restart(true)
        }

        /**
         * Rate-us counters: they count only while value 4 is 1, stop at 2, and the third call sets
         * the show-prompt flag (value 1) instead.
         */
        @JvmStatic
        fun incrementCounterIfEnabled() {
            incrementRateCounter(3)
        }

        @JvmStatic
        fun incrementSecondCounterIfEnabled() {
            incrementRateCounter(2)
        }

        /**
         * Example with value 4 at 1: the counter goes from 0 to 1, then 2, and the next call
         * computes 3, which exceeds 2, so the flag is set and the counter stays 2; every later
         * call sets the flag again. With value 4 not 1, nothing changes or is saved.
         */
        private fun incrementRateCounter(counterKey: Int) {
            val settings = Settings2.instance.getSection<RateSettings>(8)
            if (settings.getValue<Int>(4) == 1) {
                val count = settings.getValue<Int>(counterKey) + 1
                if (count > 2) {
                    settings.setValue(1, true)
                } else {
                    settings.setValue(counterKey, count)
                }
                settings.save()
            }
        }
    }
}
