/*
 * Retries HDS synchronization on a schedule while the network is up, the endpoint service reports
 * not registered and a workspace exists. Its collaborators are transient and are rebuilt by
 * initDependencies on construction and again after deserialization. That same call subscribes the
 * event to connectivity changes and starts a collector on the state event bus. Each run launches
 * sync on an IO-backed scope. A result that asks for a retry stretches the period by try count,
 * while any other result, a success event on the bus or failed preconditions end the event through
 * cancelSelf, which detaches the listener and cancels the scope.
 */
package com.evvania.kmsshared.alarmscheduler

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.text.AlarmEventUtils
import com.evvania.KisMainIntents
import com.evvania.endpoint.SyncListener
import com.evvania.endpoint.SyncManager
import com.evvania.endpoint.hds.HdsSyncResult
import app.lanvavia.LanvaViaStateChangedEvent
import app.lanvavia.EventBus
import com.evvania.events.BaseKesEventRepository
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.kmsshared.ConnectivityListener
import com.evvania.kmsshared.ConnectivityListenerRegistry
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.libadminkit.flow.AsyncState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import java.io.IOException
import java.io.ObjectInputStream
import app.di.ComponentHolder
import app.hds2.HdsSyncer
import injection.DispatcherFactory
import app.log.AppLog as LogRegistry
import app.alarm.AlarmEventSource as PeriodicEventWorkerHost

class HdsSynchronizationRetryEvent : ConnectionRetryEvent(EventType.RetryHdsSynchronization, 60, 5L), ConnectivityListener {

    /**
     * The fields below are not serialized and are set only by initDependencies, so each instance
     * depends on that call before use.
     */
    @Transient
    lateinit var dispatcher: CoroutineDispatcher

    /**
     * Created from dispatcher in initDependencies; cancelling it stops both the event-bus
     * collector and any sync still running.
     */
    @Transient
    private lateinit var scope: CoroutineScope

    @Transient
    lateinit var context: Context

    /**
     * Dagger lazies resolve their instance on the first get() and hand back that same instance
     * afterwards.
     */
    @Transient
    lateinit var hdsConfigurationsController: dagger.Lazy<HdsSyncer>

    @Transient
    lateinit var endpointService: dagger.Lazy<SyncListener>

    @Transient
    lateinit var networkAvailable: dagger.Lazy<ConnectionStateHolder>

    @Transient
    lateinit var connectivityStateNotifier: ConnectivityStateNotifier

    @Transient
    lateinit var lanvaViaStateChangedEventRepository: EventBus

    init {
        // Runs only for newly constructed instances, because Java deserialization skips the
        // constructors and init blocks of serializable classes.
        initDependencies()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(objectInputStream: ObjectInputStream) {
        objectInputStream.defaultReadObject()
        // Rebuilds the transient collaborators for the deserialized copy, which also registers its
        // listener and starts its collector again.
        initDependencies()
    }

    private fun canRunSynchronization(): Boolean {
        // True only when all three checks in isDeviceUnregistered pass; each get() resolves its
        // lazy instance on first use.
        return Companion.isDeviceUnregistered(hdsConfigurationsController.get(), endpointService.get(), networkAvailable.get())
    }

    private fun initDependencies() {
        val appComponent = KisMainIntents.appComponent
        this.dispatcher = DispatcherFactory.create(appComponent.ioDispatcherProvider)
        val appContext = appComponent.contextHolder.context
        // Throws at once if the component supplies a null context, instead of failing later on
        // first use.
        dagger.internal.Preconditions.checkNotNullFromComponent(appContext)
        this.context = appContext
        this.hdsConfigurationsController = dagger.internal.DoubleCheck.lazy(appComponent.hdsConfigurationsProvider)
        this.endpointService = dagger.internal.DoubleCheck.lazy(appComponent.endpointServiceProvider)
        this.networkAvailable = dagger.internal.DoubleCheck.lazy(appComponent.networkAvailableProvider)
        // These casts throw ClassCastException if a provider yields another type, and the notifier
        // must also be a ConnectivityListenerRegistry for the registration below.
        this.connectivityStateNotifier = appComponent.connectivityStateNotifierProvider.get() as ConnectivityStateNotifier
        this.lanvaViaStateChangedEventRepository = appComponent.lanvaViaStateChangedEventRepositoryProvider.get() as EventBus
        (this.connectivityStateNotifier as ConnectivityListenerRegistry).addListener(this)
        // CoroutineScope() adds a Job when the context lacks one, which is what lets
        // scope.cancel() in cancelSelf and onCancelled stop the collector launched here.
        val createSdkScope = CoroutineScope(this.dispatcher)
        this.scope = createSdkScope
        // Stops retrying as soon as an HDS synchronization reports success
        createSdkScope.launch {
            (lanvaViaStateChangedEventRepository as BaseKesEventRepository).readOnlyEventFlow.filterIsInstance<LanvaViaStateChangedEvent>().collect(::onLanvaViaStateChanged)
        }
    }

    private fun onLanvaViaStateChanged(event: LanvaViaStateChangedEvent) {
        // Any other state is ignored, so the collector keeps running until the scope is cancelled.
        if (event.state.state == AsyncState.HdsSyncSuccessfullyFinished) {
            cancelSelf()
        }
    }

    // Lengthens the retry period as attempts accumulate and gives up after 60 tries
    private fun updateRetryTimeOrCancelEvent() {
        // Tiers by currentTryCount: below 10 waits 5 minutes, 10 to 29 waits 60, 30 to 59 waits
        // 1140, and 60 or more yields -1. For example, a count of 15 sets 60 minutes.
        val retryPeriodInMinutes = if (currentTryCount < 10) {
            5L
        } else if (currentTryCount < 30) {
            60L
        } else if (currentTryCount < 60) {
            1140L
        } else {
            -1L
        }
        // -1 only signals giving up and is never stored as a period.
        if (retryPeriodInMinutes != -1L) {
            mRetryPeriodInMinutes = retryPeriodInMinutes
        } else {
            cancelSelf()
        }
    }

    public override fun cancelSelf() {
        // After the superclass cancellation, this stops connectivity and bus callbacks from
        // reaching this instance. When called from inside the scope's own coroutine, that
        // coroutine is cancelled as well.
        super.cancelSelf()
        (this.connectivityStateNotifier as ConnectivityListenerRegistry).removeListener(this)
        this.scope.cancel()
    }

    /**
     * Does only the local teardown that cancelSelf does, without calling super.cancelSelf.
     */
    public override fun onCancelled() {
        (this.connectivityStateNotifier as ConnectivityListenerRegistry).removeListener(this)
        this.scope.cancel()
    }

    override fun onConnectivityStateChanged(event: ConnectivityState) {
        // Every connectivity change re-checks all preconditions. Losing the network, for instance,
        // ends the event outright rather than pausing it.
        if (!canRunSynchronization()) {
            cancelSelf()
        }
    }

    override fun run() {
        super.run()
        // When the preconditions fail, run neither syncs nor cancels, so the event stays
        // scheduled.
        if (canRunSynchronization()) {
            this.scope.launch {
                // sync() runs on the scope's IO dispatcher, so run returns before the result is
                // known.
                val result = hdsConfigurationsController.get().sync()
                // A retry result keeps the event scheduled and only adjusts its period, or cancels
                // the event once the count reaches 60.
                if (result.isNeedRetry) {
                    val tag = LogRegistry.formatTag(TAG)
                    for (logger in LogRegistry.instance().loggers) {
                        logger.log(4, tag, "New HDS synchronization event will be scheduled", null)
                    }
                    updateRetryTimeOrCancelEvent()
                } else {
                    // Only SYNC_SUCCESS clears the sync-required flag, which needs endpointService
                    // to be a SyncManager. Other non-retry results still end the event and leave
                    // the flag as it was.
                    if (result == HdsSyncResult.SYNC_SUCCESS) {
                        (endpointService.get() as SyncManager).setHdsSyncRequired(false)
                    }
                    val tag = LogRegistry.formatTag(TAG)
                    for (logger in LogRegistry.instance().loggers) {
                        logger.log(4, tag, "Hds synchronization event finishing", null)
                    }
                    cancelSelf()
                }
            }
        }
    }

    override fun getEventWorkerClass(): Class<*> {
        return HdsSynchronizationRetryEventWorker::class.java
    }

    companion object {
        /**
         * Fixes the serialization version that stored instances must match to be read back.
         */
        private const val serialVersionUID = 1L

        private val TAG = "HdsSynchronizationRetryEvent"

        /**
         * Key handed to cancelRetryIfReady; it is the same type this event passes to its
         * superclass.
         */
        val eventType = EventType.RetryHdsSynchronization

        @JvmStatic
        fun trySchedule(scheduler: EventScheduler, hdsConfigurationsController: HdsSyncer, endpointService: SyncListener, networkAvailable: ConnectionStateHolder) {
            // The class-level lock makes the cancelRetryIfReady check and the schedule call one
            // step across threads, and a new event is scheduled only when that check returns true.
            if (isDeviceUnregistered(hdsConfigurationsController, endpointService, networkAvailable)) {
                synchronized(HdsSynchronizationRetryEvent::class.java) {
                    if (scheduler.cancelRetryIfReady(eventType)) {
                        // Constructing the event already wires its dependencies and registers its
                        // listener before the scheduler receives it.
                        scheduler.schedule(HdsSynchronizationRetryEvent())
                    }
                }
            }
        }

        private fun isDeviceUnregistered(hdsConfigurationsController: HdsSyncer, endpointService: SyncListener, networkAvailable: ConnectionStateHolder): Boolean {
            // Short-circuits: without network, registration and workspace are never queried. All
            // three must hold, so network up, not registered and a workspace present give true.
            return networkAvailable.isNetworkAvailable() &&
                    !endpointService.isRegistered() &&
                    hdsConfigurationsController.hasWorkspace()
        }
    }

    /**
     * Built from the class returned by getEventWorkerClass. It creates a fresh event and leaves
     * running and rescheduling to AlarmEventUtils.
     */
    class HdsSynchronizationRetryEventWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters), PeriodicEventWorkerHost {
        override fun createEvent(): AlarmEvent {
            return HdsSynchronizationRetryEvent()
        }

        override fun onEventRun(eventScheduler: EventScheduler, alarmEvent: AlarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent)
        }

        override fun doWork(): Result {
            // Reports success whenever runAlarm returns normally.
            AlarmEventUtils.runAlarm(this, ComponentHolder.daggerComponentsProvider.getAppComponent().getAlarmScheduler())
            return Result.success()
        }
    }
}
