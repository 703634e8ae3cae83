/*
 * Brings up the security SDK and its antivirus layer from injected providers, in a fixed order
 * inside initialize. The first phase loads native libraries, sets filter and license state, builds
 * proxy settings from the administration server host, runs the one-time SDK init under a class
 * lock and hooks up accessibility outside work profiles. The second phase initializes the
 * antivirus engine with its working directories and posts an Initialized event. The last phase
 * starts an initial scan-dispatcher task and registers package, notifier and bases-update
 * listeners. Static holders such as KsnState, SecurityUtils, ConfigFileNames and SdkFacade are
 * written along the way.
 */
package app.provider2

import javax.inject.Provider
import app.antivirus.EventBus
import app.actions.CallbackHolder
import accessibility2.AccessibilityDispatcher
import app.antivirus.AntivirusBasesUpdater
import app.antivirus.AntivirusEventHandler
import app.antivirus.AntivirusScanManager
import app.antivirus.CallbackFunction
import app.antivirus.MonitorProvider
import app.antivirus.TaskRunnable
import app.antivirus.UpdateEventListener
import app.antivirus.rtp.RtpMonitorController
import app.antivirus.rtp.SettingsChangeHandler
import app.antivirus2.NativeLibLoader
import app.dispatch2.SharedStateHolder
import app.executor.SecurityUtils
import app.factory.KsnSettingsManager
import app.featureflags.FeatureFlagChecker
import app.scheduler.CoreUtils
import app.scheduler.KsnState
import app.sdk.ResourceIds
import app.sdk.SdkFacade
import app.settings.SettingsHolder
import app.support.DelegatingAdapter
import app.status.ConfigFileNames
import app.util2.SettingsFlag
import com.norsavia.antivirus.impl.AntivirusImpl
import com.norsavia.impl.NorsaViaImpl
import com.norsavia.internal.NorsaViaConfigurator
import com.norsavia.internal.kpsn.KsnProxyConfigurator
import com.norsavia.license.SdkLicenseViolationException
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.SettingsFactory
import com.evvania.antivirus.AntivirusEventType
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.events.ProtectionEvent
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.AccessibilityController
import com.evvania.kmsshared.ConnectivityListenerRegistry
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.ServerNameParser
import alvebex.KsnComponent
import alvebex.KsnController
import alvebex.KsnServicesConfigurator
import alvebex.KsnStatisticsConfigurator
import accessibility.AccessibilityEventSource
import cloud.CloudClient
import mdm.samsung.ListFactory
import device.id.HardwareIds
import android.content.Context
import androidx.core.view.i_2
import java.io.File
import java.io.IOException

/**
 * Most dependencies are Provider wrappers resolved with get() inside initialize, so nothing they
 * supply is built until initialization runs.
 */
class SdkInitializer(
    @JvmField val context: Context,
    @JvmField val settings: Settings,
    @JvmField val antivirusProvider: Provider<RtpMonitorController>,
    @JvmField val licenseProvider: Provider<NativeLibLoader>,
    @JvmField val eventsProvider: Provider<MonitorProvider>,
    @JvmField val coreProvider: Provider<AntivirusBasesUpdater>,
    @JvmField val syncProvider: Provider<KsnComponent>,
    @JvmField val licenseHolderProvider: Provider<LicenseInfoRefresher>,
    @JvmField val bootstrap: KsnStatisticsConfigurator,
    @JvmField val startupTask: KsnServicesConfigurator,
    @JvmField val cloudProvider: Provider<CloudClient>,
    @JvmField val ksnProxyConfigurator: KsnSettingsManager,
    @JvmField val featureFlags: FeatureFlagChecker,
    @JvmField val eventBus: EventBus,
    @JvmField val protectionProvider: Provider<AccessibilityEventSource>,
    @JvmField val eventDispatcher: ProtectionEvent,
    @JvmField val adminModeChecker: WorkProfileInfo
) {
    fun initialize() {
        AntivirusImpl.getInstance()
        // When CoreUtils.enabled is true the method stops here; only AntivirusImpl.getInstance()
        // has run, and no SDK, antivirus or listener setup happens.
        if (CoreUtils.enabled) return
        val holder = i_2()
        // The state holder is attached to the SDK singleton before any native library is loaded or
        // the SDK itself is initialized.
        NorsaViaImpl.getInstance().stateHolder = holder
        try {
            licenseProvider.get().loadLibraries()
            // The filter state is the inverse of the flag: flag enabled gives filterEnabled false,
            // flag disabled gives true.
            val flagEnabled = featureFlags.isEnabled(FeatureFlags.FEATURE_5615464_DISABLE_KSNM_FILTER)
            if (!flagEnabled) {
                KsnState.filterEnabled = true
            } else {
                KsnState.filterEnabled = false
            }
            SecurityUtils.cachedValue = "KESA 10.54.1.38"
            ConfigFileNames.stateHolder = SharedStateHolder(6)
            val cloudClient = cloudProvider.get()
            ListFactory.cloudClient = cloudClient
            val solutionConfig = licenseHolderProvider.get()
            // The change handler is registered before refreshLicenseInfo runs, so it is already in
            // place for the first refresh.
            solutionConfig.settingsProvider.licenseSettings.subject.all.addSubscriber(
                SettingsChangeHandler(solutionConfig, 1)
            )
            solutionConfig.refreshLicenseInfo()
            NorsaViaConfigurator.setProductVersionForKSN("10.54.1.38")
            NorsaViaConfigurator.setKashellTest(settings.kashellSettings.isKashellTest)
            // The cast throws ClassCastException if the provider returns a KsnComponent that is
            // not a KsnController.
            val sync = syncProvider.get() as KsnController
            // The controller listens to its own event source and is then subscribed to system
            // management settings before its state is applied.
            sync.eventSource.addListener(sync)
            sync.settings.systemManagementSettings.subject.all.addSubscriber(SettingsChangeHandler(sync, 7))
            sync.applyKsnState()
            val ksnSettings = ksnProxyConfigurator
            val address = settings.administrationSettings.securityCenterAddress
            val parsedAddress = ServerNameParser.parse(address)
            val settingsData = ksnSettings.settingsData
            val applier = ksnSettings.ksnProxySettingsApplier
            // If the parsed host is null, this cast throws NullPointerException, which is not
            // caught by the IOException handler below.
            val ksnProxyAddress = parsedAddress.host as String
            // Proxy settings are built from the stored KSN settings and the administration server
            // host, and must be set before the SDK initialize call further down.
            val initSettings = applier.buildKsnProxies(settingsData, ksnProxyAddress)
            KsnProxyConfigurator.setInitSettings(initSettings)
            val filesDir = context.getDir("", 0)
            val adapter = DelegatingAdapter(File(filesDir, "general"))
            val basesDir = context.getDir("bases", 0)
            SettingsFlag.enabled = true
            val isAndroidForWork = adminModeChecker.isAndroidForWork()
            // Hardware identifiers are initialized only when the device is not running Android for
            // Work.
            if (!isAndroidForWork) {
                HardwareIds.initialize(context, true)
            }
            bootstrap.subscribeAll()
            val appCtx = context
            val soPath = licenseProvider.get().getNativeLibPath()
            // The SDK is initialized only once per process
            synchronized(SdkFacade::class.java) {
                // The flag is set only after initialize returns, so if it throws, a later call
                // will attempt initialization again.
                if (!SdkFacade.initialized) {
                    val norsaVia = NorsaViaImpl.getInstance()
                    norsaVia.initialize(appCtx, basesDir, adapter, ResourceIds.bases, soPath)
                    SdkFacade.initialized = true
                }
            }
            // Service subscriptions are made after the SDK init, whereas statistics subscriptions
            // were made before it.
            startupTask.subscribeAll()
            NorsaViaImpl.getInstance().setProtectionEnabled(true)
            NorsaViaImpl.getInstance().addInitListener(SettingsFactory(settings))
            if (!isAndroidForWork) {
                val eventSource = protectionProvider.get()
                // Outside work profiles the SDK presenter is replaced and the accessibility
                // dispatcher is configured using the SDK's own context.
                SdkFacade.getSdk().presenter = CallbackHolder(eventSource, 8)
                val dispatcher = AccessibilityDispatcher.getInstance(SdkFacade.getSdk().context)
                dispatcher.configureExecutor(true, true)
            }
            val type = AccessibilityController.INSTANCE
            eventDispatcher.postEvent(type)
        } catch (e: IOException) {
            // Only IOException is wrapped here; other exceptions from this phase propagate
            // unchanged and skip the antivirus phase.
            throw RuntimeException("Failed to init SDK", e)
        }
        try {
            val avSdk = AntivirusImpl.getInstance()
            // getDir creates each named directory under the app's data area if it does not yet
            // exist.
            val scannerDir = context.getDir("scanner_tmp", 0).absolutePath
            context.getDir("monitor_tmp", 0).absolutePath
            val quarantineDir = context.getDir("quarantine", 0).absolutePath
            avSdk.initialize(context, scannerDir, quarantineDir)
            val dispatcher = antivirusProvider.get()
            dispatcher.initialize()
            // The Initialized event is posted only after both the engine and the RTP monitor
            // controller have initialized without throwing.
            val event = AntivirusEventType.Initialized.newEvent()
            (eventBus as BaseKesEventRepository).postEvent(event)
        } catch (e: SdkLicenseViolationException) {
            throw RuntimeException("Failed to init Antivirus", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed to init Antivirus", e)
        }
        // This phase is outside any try block, so a failed cast or registration here propagates
        // unwrapped.
        val antivirus = eventsProvider.get() as AntivirusScanManager
        val scanDispatcher = antivirus.scanDispatcher
        val callback = CallbackFunction(antivirus, 0)
        val task = TaskRunnable(0, scanDispatcher, callback)
        // The task is handed to the primary executor and runs asynchronously; initialize does not
        // wait for it.
        scanDispatcher.executors.primaryExecutor.execute(task)
        val listenerA = AntivirusEventHandler(antivirus, 0)
        (antivirus.packageEventSource as BaseKesEventRepository).addListener(listenerA)
        val listenerB = AntivirusEventHandler(antivirus, 1)
        (antivirus.notifier as BaseKesEventRepository).addListener(listenerB)
        val basesProvider = coreProvider.get()
        basesProvider.connectivityStateNotifier.addListener(basesProvider)
        val listenerC = UpdateEventListener(basesProvider, 0)
        basesProvider.antivirusEventRepository.addListener(listenerC)
        val listenerD = UpdateEventListener(basesProvider, 1)
        basesProvider.activationEventHandler.subscribe(listenerD)
        // The work-profile check here goes through the bases updater's own provider rather than
        // adminModeChecker, so listenerE depends on that source.
        val isAndroidForWork = basesProvider.workProfileInfoProvider.isAndroidForWork()
        if (!isAndroidForWork) {
            val listenerE = UpdateEventListener(basesProvider, 2)
            (basesProvider.lanvaViaEventBus as BaseKesEventRepository).addListener(listenerE)
        }
    }
}
