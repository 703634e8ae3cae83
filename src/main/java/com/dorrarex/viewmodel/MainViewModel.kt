/*
 * Backs the home screen by turning issue streams, setting changes and work-profile events into
 * observable values, and by reacting to the screen's lifecycle. The issue count and the
 * critical-issue flag come from two subscriptions to the same issue processor, and those
 * subscriptions are kept in disposables. The rooted flag follows a setting subscription. The
 * critical-issue and rooted flags merge in _combinedState, from which stateColor is derived.
 * onStateChanged only runs once the model is added as a lifecycle observer, and ON_RESUME delivers
 * stored admin messages and opens the head queued notification. onCleared undoes the listener,
 * setting subscriptions, scope and mediator sources set up in init.
 */
package com.dorrarex.viewmodel

import android.os.Build
import androidx.lifecycle.C_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.dorrarex.view.ColorResources
import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import app.antivirus3.AntivirusHolder
import com.dorrarex.antivirus.AntivirusInitializationListener
import com.dorrarex.fcm.TaskCallbackAdapter
import com.dorrarex.issues.IssueRepository
import com.dorrarex.issues.IssueTaskAdapter
import com.dorrarex.kts.antitheft.message.MessageType
import com.norsavia.antivirus.impl.AntivirusImpl
import com.evvania.endpoint.AntiThiefCommandSender
import com.evvania.endpoint.androidforwork.ProfileEvent
import com.evvania.endpoint.androidforwork.ProfileEventListener
import com.evvania.endpoint.androidforwork.ProfileStateEvent
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher
import com.evvania.events.AndroidEvent
import com.evvania.events.AppResumeEvent
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.issues.IssueType
import com.evvania.rootdetector.state.DeviceRootState
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsSubscriber
import admin.message.DelayedAdminMessage
import admin.message.DelayedMessageStore
import ec.PerformanceTracker
import root.check.RootStateMonitor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import eula.EulaManager
import notifications.NotificationStrategy
import app.galrevan.ManagedConfigurationsController
import app.notificationqueue.NotificationQueueHolder
import app.services.MobileServicesInteractor
import background.work.ServiceWorkerBridge
import app.sdk.SdkFacade
import ba.HelpPageUriProvider

/**
 * Two constructor parameters share the type KeyedEventRepositoryImpl: androidEventRepository is
 * only read as an event flow, while androidEventEmitter only posts AppResumeEvent.
 */
class MainViewModel(
    private val settings: Settings,
    managedConfigurationsController: ManagedConfigurationsController,
    private val mobileServicesInteractor: MobileServicesInteractor,
    private val eulaInteractor: EulaManager,
    private val notificationRepository: NotificationQueueHolder,
    private val workProfileConnector: ProfileSyncMarker,
    private val workProfileEventNotifier: ResetPasswordTokenDispatcher,
    val helpPageUriProvider: HelpPageUriProvider,
    private val kesRootController: dagger.Lazy<RootStateMonitor>,
    private val androidEventRepository: KeyedEventRepositoryImpl,
    private val androidEventEmitter: KeyedEventRepositoryImpl,
    private val persistentNotification: ServiceWorkerBridge,

    private val showMessageCommandRepository: DelayedMessageStore,
    private val endpointAntiTheftCommandHandler: AntiThiefCommandSender,
    uiDispatcher: CoroutineDispatcher,
    performanceTracker: PerformanceTracker,
    issuesRepo: IssueRepository

) : DisposableViewModel(), LifecycleEventObserver, ProfileEventListener {

    /**
     * Runs the event collection launched in init; it is not viewModelScope, so onCleared cancels
     * it explicitly.
     */
    private val uiScope = CoroutineScope(uiDispatcher)

    /**
     * Seeded from the current setting so observers get a value before any change arrives; the
     * subscriber in init keeps it current.
     */
    private val _reportsAllowedState = MutableLiveData(this.settings.administrationSettings.isReportsAllowed)
    val reportsAllowedStateView: MutableLiveData<Boolean> = _reportsAllowedState

    /**
     * Stays false until the critical-issue subscription first posts; it feeds _combinedState.
     */
    private val _criticalIssueFlag = MutableLiveData(false)

    /**
     * k(null) is called on _firstEvent only from onProfileEvent, on _secondEvent only when
     * showPendingAdminMessages finds no queued notification, and on _thirdEvent only on ON_START.
     */
    private val _firstEvent = C_2<Any?>(1)
    val firstEventView : C_2<Any?> = _firstEvent

    private val _secondEvent = C_2<Any?>(1)
    val secondEventView : C_2<Any?> = _secondEvent

    private val _thirdEvent = C_2<Any?>(1)
    val thirdEventView : C_2<Any?> = _thirdEvent

    private val _fourthEvent = C_2<Any?>(1)
    val fourthEventView : C_2<Any?> = _fourthEvent

    val fifthEvent : C_2<Any?> = C_2(1)

    /**
     * Starts as the text "0" and is replaced by the text of each count the issue subscription
     * posts.
     */
    private val _titleText = MutableLiveData(0.toString())
    val titleTextView: MutableLiveData<String> = _titleText

    /**
     * True only when the stored root state equals DeviceRootState.Root; every other state counts
     * as not rooted.
     */
    private val _rootedState = MutableLiveData((settings.applicationControlSettings.rootState == DeviceRootState.Root))

    /**
     * Its value is set in init before either source is added, so the ?.let in each source callback
     * finds a state to copy.
     */
    private val _combinedState = MediatorLiveData<MainScreenState>()
    val combinedStateView: MediatorLiveData<MainScreenState> = _combinedState

    /** The issue count the home screen shows. */
    val issuesText: MutableLiveData<String> get() = _titleText

    /**
     * The colour of the protection state on the home screen: the critical colour while a critical
     * issue is present or the device is rooted, green otherwise.
     */
    val stateColor: LiveData<Int> = _combinedState.map { state ->
        if (state.isCriticalIssuePresent || state.isRooted) ColorResources.mt_marina_issue_critical else ColorResources.mt_marina_green
    }


    /**
     * Read once at construction, so a later change to this setting does not change
     * settingsVisible.
     */
    private val managedConfigurationsEnabled = settings.managedConfigurationsSettings.isUsingManagedConfigurations

    /**
     * The settings row is shown only while the settings are not set through managed
     * configurations, which the device's management applies in their place.
     */
    val settingsVisible: LiveData<Boolean> = MutableLiveData(!managedConfigurationsEnabled)

    /** The help row is shown in both modes: managed configurations have their own help page. */
    val helpVisible: LiveData<Boolean> = MutableLiveData(true)

    /** Where the help row takes the settings and context its address is chosen from. */
    val helpLinkSource: HelpPageUriProvider get() = helpPageUriProvider

    /** The address of the help page the user asked for, for the screen to open. */
    val helpUri: C_2<Any?> = C_2(1)

    /**
     * Groups the setting subscriptions made in init so onCleared can drop them all with one
     * unsubscribeAll call.
     */
    private val settingSubscriptions = CompositeSettingSubscription()

    /**
     * Started first in init and stopped in onCleared, so it spans the model's lifetime.
     */
    private val performanceTimer = performanceTracker.createTimer()


    init {
        performanceTimer.start()

        // Each emission of the issue processor goes through the adapter built with argument 3, and
        // toString of the result becomes the title text; postValue lets the callback run off the
        // main thread.
        issuesRepo.issuesProcessor
            .flatMap(IssueTaskAdapter(issuesRepo, 3))
            .subscribe(TaskCallbackAdapter(2) { size: Any? ->
                _titleText.postValue(size.toString())
            })
            .also(disposables::add)

        // The mapped value is compared with IssueType.Critical, so any other value, null included,
        // posts false.
        issuesRepo.issuesProcessor.map(IssueTaskAdapter(issuesRepo, 4))
            .subscribe(TaskCallbackAdapter(3) { criticalIssue: Any? ->
                _criticalIssueFlag.postValue(criticalIssue == IssueType.Critical)
            })
            .also(disposables::add)



        // Only AndroidEvent instances reach AndroidEventCollector; collection lasts until uiScope
        // is cancelled.
        this.uiScope.launch {
            androidEventRepository.readOnlyEventFlow
                .filter { it is AndroidEvent }
                .collect(AndroidEventCollector(this@MainViewModel))
        }

        // Each subscriber rereads the setting when the watched key changes rather than taking a
        // value from the callback.
        settingSubscriptions.subscribe(SettingsSubscriber {
            _reportsAllowedState.postValue(settings.administrationSettings.isReportsAllowed)
        }, settings.administrationSettings.subject.reportsAllowed)
        settingSubscriptions.subscribe(SettingsSubscriber {
            _rootedState.postValue((settings.applicationControlSettings.rootState == DeviceRootState.Root))
        }, this.settings.applicationControlSettings.subject.rootState)

        // Registers for profile events; onCleared removes this model from the same listener list.
        this.workProfileEventNotifier.addListener(this)

        this._combinedState.value = MainScreenState(false,false) // Initialize with default value immediately

        // Each source copies the other flag into a new state, so one flag's change never resets
        // the other; for example, state (true, false) with rooted becoming true gives (true,
        // true).
        this._combinedState.addSource(_rootedState) { newState ->
            this._combinedState.value = this._combinedState.value?.let { MainScreenState(it.isCriticalIssuePresent, newState) }
        }

        this._combinedState.addSource(_criticalIssueFlag) { newState ->
            this._combinedState.value = this._combinedState.value?.let { MainScreenState(newState, it.isRooted) }
        }

        // Only below API level 23 (M) is the root state refreshed, and only after the antivirus
        // reports successful initialization; the refresh runs on the IO dispatcher within
        // viewModelScope.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AntivirusHolder.addInitializationListener(object : AntivirusInitializationListener {
                override fun onAvInitialized(isInitialized: Boolean) {
                    if (isInitialized) {
                        viewModelScope.launch(Dispatchers.IO) {
                            kesRootController.get().updateRootState()
                        }
                    }
                }
            })
        }
    }

    /**
     * Events other than ProfileStateEvent are ignored, as are state events for which
     * ProvisioningHelper reports no file permission is needed.
     */
    override fun onProfileEvent(event: ProfileEvent) {
        if (event is ProfileStateEvent
            && ProvisioningHelper.isFilePermissionRequired(settings, this.workProfileConnector)
        ) {
            _firstEvent.k(null)
        }
    }

    /**
     * Only ON_START and ON_RESUME have effects; every other event falls through to the empty
     * branch.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                this.mobileServicesInteractor.onStart()
                this.persistentNotification.detach()

                // Any accepted EULA version other than -1 leads to the call on _thirdEvent.
                if (eulaInteractor.acceptedEulaVersion != -1) {
                    _thirdEvent.k(null)
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                androidEventEmitter.postEvent(AppResumeEvent)
                AntivirusImpl.getInstance()
                // Until SdkFacade reports initialization, stored admin messages are not loaded, so
                // they stay stored for a later resume.
                if (SdkFacade.initialized) {
                    showPendingAdminMessages()
                }
            }
            else -> {}
        }
    }

    /**
     * Releases what init set up: setting subscriptions, the collecting scope, the timer, the
     * profile listener and both mediator sources.
     */
    override fun onCleared() {
        super.onCleared()
        settingSubscriptions.unsubscribeAll()
        this.uiScope.cancel()
        performanceTimer.stop()
        workProfileEventNotifier.listeners.remove(this)
        _combinedState.removeSource(_rootedState)
        _combinedState.removeSource(_criticalIssueFlag)
    }

    /**
     * Public, so it can run outside ON_RESUME; it sends stored admin messages first and only then
     * looks at the notification queue.
     */
    fun showPendingAdminMessages() {
        val storedDelayedMessages = try {
            showMessageCommandRepository.loadDelayedMessages()
        } catch (e: Exception) {
            // The failure goes to every sink of the logger; reading is then treated as having
            // returned an empty list.
            val tag = Logger2.makeTag("d")
            for (sink in Logger2.getInstance().sinks) {
                sink.error(tag, "Failed to retrieve stored admin messages", e)
            }
            // Unreadable storage is reset to an empty list
            val emptyMessages = emptyList<DelayedAdminMessage>()
            showMessageCommandRepository.saveDelayedMessages(emptyMessages)
            emptyMessages
        }
        // Each message is sent with true as the fourth argument, and the fifth is true only for
        // MessageType.Alert; the store is then cleared so the next resume does not send them
        // again.
        if (storedDelayedMessages.isNotEmpty()) {
            for (message in storedDelayedMessages) {
                endpointAntiTheftCommandHandler.sendAdminMessage(
                    message.customCommandId,
                    message.title,
                    message.text,
                    true,
                    message.type === MessageType.Alert
                )
            }
            showMessageCommandRepository.saveDelayedMessages(emptyList())
        }
        // peek reads the head without removing it; with an empty queue the call on _secondEvent is
        // made instead.
        val headNotification: NotificationStrategy? = this.notificationRepository.queue.peek()
        if (headNotification != null) {
            headNotification.openScreen()
            headNotification.dismiss()
        } else {
            _secondEvent.k(null)
        }
    }
}
