/*
 * Decides whether the app filtering controller should run, and keeps that decision current. start
 * builds a supervised coroutine scope and evaluates updateAppControlState once. After that it
 * re-evaluates whenever a watched setting changes, a license event arrives or an
 * AppControlChangedEvent is emitted; execute runs the same evaluation without subscribing. The
 * evaluation stops the controller when work-profile or license rules forbid app control or when no
 * setting needs it, and otherwise performs the controller's one-time startup wiring, guarded by
 * its started flag. stop removes only what start set up here and does not stop the controller.
 */
package com.evvania.endpoint.appfiltering

import accessibility2.AccessibilityDispatcher
import callbacks.SettingsCallback
import com.dorrarex.components.accessibility.AccessibilityHandlerType
import com.evvania.endpoint.EndpointTask
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.appcontrol.AppControlPolicy
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.settings.appcontrol.AppControlMode
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import com.evvania.licensing.LicensedAction
import app.devicepolicy.DevicePolicyWrapper
import javax.inject.Provider as ComponentProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.license.ActivationEventHandler
import app.license.LicenseController
import app.license.LicenseManager as LicenseControllerImpl
import app.license.LicenseEvent
import app.async.TaskRunnable as RepositoryTask
import flags.FeatureFlag

class AppControlStateController(
    private val settings: SettingsProvider,
    private val licenseController: ComponentProvider<LicenseController>,
    private val applicationControl: AppFilterListener,
    private val workProfileInfoProvider: WorkProfileInfoProvider,
    private val deviceAdminRepository: DevicePolicyWrapper,
    private val dispatcher: CoroutineDispatcher,
    private val licenseEventRepository: ActivationEventHandler,
    private val appControlEventRepository: AppFilterEvent
) : EndpointTask {

    /**
     * Null before start and after stop; the launches use ?., so without a scope no collector
     * starts.
     */
    private var scope: CoroutineScope? = null

    private val settingSubscription = CompositeSettingSubscription()

    /**
     * Added to the scope's context, so it is part of every coroutine that start launches.
     */
    private val dispatcherContext = AppFilterExceptionHandler(CoroutineExceptionHandler.Key, INITIAL_STATE)

    override fun execute() {
        updateAppControlState()
    }

    fun start() {
        // With a SupervisorJob, a failure in one collector does not cancel the other collector or
        // the scope.
        val job = kotlinx.coroutines.SupervisorJob()
        scope = CoroutineScope(dispatcher + job + dispatcherContext)
        updateAppControlState()
        val subscriber = CategorySettingsSubscriber(this, 2)
        val settingsProvider = settings
        // The subscriber covers the whole application-control settings subject plus the six
        // settings that the gate and the stop condition in updateAppControlState read.
        val all = settingsProvider.applicationControlSettings.subject.all
        val settingsArray = arrayOf(
            settingsProvider.systemManagementSettings.subject.cameraProhibitedByCompliance,
            settingsProvider.systemManagementSettings.subject.cameraProhibited,
            settingsProvider.androidForWorkSettings.subject.profileCreated,
            settingsProvider.androidForWorkSettings.subject.applicationControlOnlyInProfile,
            settingsProvider.administrationSettings.subject.appsLaunchRestrictionApplied,
            settingsProvider.administrationSettings.subject.emailRestrictionApplied
        )
        settingSubscription.subscribe(subscriber, all, *settingsArray)
        // Each license event re-runs updateAppControlState.
        scope?.launch {
            licenseEventRepository.readOnlyEventFlow.collect(EventCollectorAdapter(this@AppControlStateController, 0))
        }
        scope?.launch {
            // FilteringCollector drops every value except an AppControlChangedEvent before the
            // adapter casts it to AppControlEvent.
            appControlEventRepository.readOnlyEventFlow.collect(
                FilteringCollector(EventCollectorAdapter(this@AppControlStateController, 1))
            )
        }
    }

    /** Cancels the collectors that start() launched and drops its settings subscriptions. */
    fun stop() {
        // Because of ?., calling stop before start or twice does nothing to the scope; clearing
        // the field lets a later start build a fresh scope.
        scope?.cancel()
        scope = null
        settingSubscription.unsubscribeAll()
    }

    /**
     * App control goes ahead only if the work-profile provider allows it for the current profile
     * settings and the license allows LicensedAction.AppControl; in every other case the
     * controller is stopped.
     */
    internal fun updateAppControlState() {
        if (workProfileInfoProvider.isActionAllowed(
                settings.androidForWorkSettings.isProfileCreated,
                settings.androidForWorkSettings.isApplicationControlOnlyInProfile
            ) && (licenseController.get() as LicenseControllerImpl).licenseInfo
                .isActionAllowed(LicensedAction.AppControl)
        ) {
            val applicationControlSettings = settings.applicationControlSettings
            val administrationSettings = settings.administrationSettings
            val systemManagementSettings = settings.systemManagementSettings
            // Example: there are no categories and no Black entries, the mode is not WhiteList,
            // both restrictions are off, device admin is inactive, the device is not profile owner
            // and neither camera flag is set, so the controller is stopped. A single Black entry
            // in appsList skips the stop and reaches startup.
            if (applicationControlSettings.appCategories.isEmpty()) {
                val appsList = applicationControlSettings.appsList
                if (appsList.none { it.type == AppControlType.Black }) {
                    if (applicationControlSettings.mode != AppControlMode.WhiteList &&
                        !administrationSettings.isAppsLaunchRestrictionApplied &&
                        !administrationSettings.isEmailRestrictionApplied &&
                        !DeviceAdminChecker.isAdminActive(deviceAdminRepository.context) &&
                        !workProfileInfoProvider.isProfileOwner &&
                        !systemManagementSettings.isCameraProhibitedByCompliance &&
                        !systemManagementSettings.isCameraProhibited
                    ) {
                        (applicationControl as AppFilteringController).stop()
                        return
                    }
                }
            }
            val controller = applicationControl as AppFilteringController
            // compareAndSet lets the startup wiring run only once; while started is already true,
            // re-evaluation does nothing more here.
            if (controller.started.compareAndSet(false, true)) {
                // A new scope on the controller's IO dispatcher runs observeEvents and is kept in
                // controller.scope.
                val controllerScope = CoroutineScope(controller.ioDispatcher)
                controllerScope.launch { controller.observeEvents() }
                controller.scope = controllerScope
                val repository = controller.appControlRepository
                // The feature flag's state becomes the repository's isPaused value, which decides
                // below whether an initial categorization task is submitted.
                val featureEnabled = (controller.ksnProxySettingsInteractor.get() as FeatureFlag).isEnabled()
                val repositoryImpl = repository as AppCategoryManager
                val repositoryScope = CoroutineScope(repositoryImpl.ioDispatcher)
                // The installed-packages collector runs in a scope that is stored as
                // categorizationJob.
                repositoryScope.launch {
                    repositoryImpl.installedPackagesEventRepository.readOnlyEventFlow
                        .collect(InstalledPackagesEventCollector(repositoryImpl, 0))
                }
                repositoryImpl.categorizationJob = repositoryScope
                // The controller becomes the repository's callback before any repository task is
                // submitted.
                repositoryImpl.callback = controller
                repositoryImpl.isPaused = featureEnabled
                repositoryImpl.connectivityStateNotifier.addListener(repositoryImpl)
                repositoryImpl.settingSubscription.subscribe(
                    CategorySettingsSubscriber(repositoryImpl, 0),
                    repositoryImpl.settings.applicationControlSettings.subject.appCategories
                )
                repositoryImpl.settingSubscription.subscribe(
                    CategorySettingsSubscriber(repositoryImpl, 1),
                    repositoryImpl.settings.applicationControlSettings.subject.categorizedApps
                )
                // The HashMap constructor and toMutableSet give the repository its own mutable
                // copies of the current settings values.
                repositoryImpl.categorizedApps =
                    HashMap(repositoryImpl.settings.applicationControlSettings.categorizedApps)
                repositoryImpl.categories =
                    repositoryImpl.settings.applicationControlSettings.appCategories.toMutableSet()
                // When the repository is paused, no initial RepositoryTask is submitted.
                if (!repositoryImpl.isPaused) {
                    repositoryImpl.scheduler.submit(RepositoryTask(repositoryImpl, true))
                }
                val appControlManager = controller.appControlInfoProvider as AppControlPolicy
                // A second compareAndSet makes the policy load its app lists and subscribe to
                // appsList only once.
                if (appControlManager.loaded.compareAndSet(false, true)) {
                    appControlManager.updateAppLists()
                    val callback = SettingsCallback(appControlManager, 6)
                    val appsList = appControlManager.settings.applicationControlSettings.subject.appsList
                    appControlManager.settingSubscription.subscribe(callback, appsList)
                }
                // Routing by listener kind: 0 is for cameraProhibited and calls
                // onAppControlSettingsChanged. 1 covers the mode, list, category and block
                // settings, and 3 covers the two administration restrictions; both call
                // onDeviceOwnerOrWorkProfileHiddenAppsChanged. 2 covers the Google prohibitions,
                // queues a release and calls onAppControlSettingsChanged.
                val cameraListener = AppControlSettingsListener(controller, 0)
                val controllerSettings = controller.settings
                val cameraProhibited = controllerSettings.systemManagementSettings.subject.cameraProhibited
                val subscription = controller.settingSubscription
                subscription.subscribe(cameraListener, cameraProhibited)
                val subject = controllerSettings.applicationControlSettings.subject
                subscription.subscribe(
                    AppControlSettingsListener(controller, 1), subject.mode, subject.appsList,
                    subject.appCategories, subject.blockEnabled, subject.deleteBlockedAppsEnabled,
                    subject.blockOfSystemAppsEnabled
                )
                subscription.subscribe(
                    AppControlSettingsListener(controller, 2), subject.googlePlayProhibited,
                    subject.googleChromeProhibited, subject.googleAssistantProhibited
                )
                subscription.subscribe(
                    AppControlSettingsListener(controller, 3),
                    controllerSettings.administrationSettings.subject.appsLaunchRestrictionApplied,
                    controllerSettings.administrationSettings.subject.emailRestrictionApplied
                )
                // Called directly so that hidden-apps handling reflects the settings at startup.
                controller.onDeviceOwnerOrWorkProfileHiddenAppsChanged()
                // The missing-apps monitor and the App_Control accessibility listener are set up
                // only when the device is not profile owner; AppFilteringRunnable kind 5 removes
                // that accessibility listener.
                if (!controller.workProfileInfoProvider.isProfileOwner) {
                    val watcher = controller.missingAppsMonitor.get()
                    watcher.start()
                    watcher.endpointEventRepository.subscribe(watcher.endpointEventListener)
                    (watcher.installedPackagesEventRepository as BaseKesEventRepository)
                        .subscribe(watcher.installedPackagesEventListener)
                    AccessibilityDispatcher.getInstance(controller.context)
                        .addListener(AccessibilityHandlerType.App_Control, controller)
                }
            }
        } else {
            (applicationControl as AppFilteringController).stop()
        }
    }

    /**
     * The event's content is ignored; any license event leads to a full re-evaluation.
     */
    internal fun onLicenseEvent(event: LicenseEvent) {
        updateAppControlState()
    }

    /**
     * Any event that passes the filter leads to a full re-evaluation, whatever it contains.
     */
    internal fun onAppControlChangedEvent(event: AppControlEvent) {
        updateAppControlState()
    }

    companion object {
        /**
         * Passed to AppFilterExceptionHandler when the scope's context element is built.
         */
        const val INITIAL_STATE = 0
    }
}
