/*
 * Coordinates endpoint synchronization with the management server, using persisted administration
 * settings to decide whether a sync is allowed, due or stale. Every sync and report job goes
 * through submitSyncTask, which keys a shared registry lock on the server address and port so jobs
 * for one server run one at a time. runSync does the actual exchange: it builds options from
 * one-shot atomic flags, calls the sync engine, stores results, and schedules status-check, retry
 * and periodic alarms. The outcome goes through updateSyncState, which persists success or attempt
 * details and posts state events. When provisioning is unsupported, construction also subscribes
 * this instance to settings, connectivity and other event sources.
 */
package com.evvania.endpoint

import android.os.PowerManager
import app.certs.AsyncStateNotifier as CertificateEvents
import app.certs.CommandProcessor
import app.commands.Registry
import app.commands.LazyFuture
import com.evvania.endpoint.androidforwork.ProvisioningHelper
import com.evvania.endpoint.androidforwork.ResetPasswordTokenDispatcher
import com.evvania.endpoint.license.LicenseRepository
import com.evvania.endpoint.statuses.SecurityCenterDeviceStatus
import com.evvania.endpoint.sync.FinishReason
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.kmsshared.ConnectivityListener
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.kmsshared.KMSApplication
import com.evvania.kmsshared.NetworkAvailabilityChecker
import com.evvania.kmsshared.ThreadFactories
import com.evvania.kmsshared.alarmscheduler.AlarmSchedulerDependencies
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.EventType
import com.evvania.kmsshared.alarmscheduler.HdsSynchronizationRetryEvent
import com.evvania.kmsshared.alarmscheduler.StatusCheckEvent
import com.evvania.kmsshared.alarmscheduler.SynchronizationPeriodicEvent
import com.evvania.kmsshared.alarmscheduler.SynchronizationRetryEvent
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.Connection
import com.evvania.libadminkit.`Connection$InvalidUrlException`
import com.evvania.libadminkit.ErrorCode
import com.evvania.libadminkit.Settings.SecurityCenterDeviceDisplaySettings.LimitationSeverity
import com.evvania.libadminkit.flow.AsyncState
import com.evvania.libadminkit.flow.`GeneralSyncStrategy$Options` as Options
import com.evvania.permissions.PermissionListener
import app.diagnostics.DebugChecks
import device.AddressUtils
import device.id.HardwareIds
import javax.inject.Provider
import app.lanvavia.LanvaViaEvent
import app.lanvavia.LanvaViaState
import app.lanvavia.LanvaViaStateChangedEvent
import app.hds2.HdsSyncer
import app.license.LicenseController
import app.license.LicenseStorage
import app.log.AppLog
import app.logging.Logger2
import app.galrevan.GalreVanEvents
import app.packages.InstalledPackagesEventRepository
import app.sdk.SdkFacade
import stats.EventReporter
import statuses.DeviceStatusLimitations
import app.strings.StringUtils2
import app.time.DateProvider
import app.time.SystemDateProvider
import java.io.IOException
import java.io.Serializable
import java.net.UnknownHostException
import java.util.EnumSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Collaborators arrive as untyped Providers and are cast where used. The listener providers are
 * resolved once during construction, while licenseProvider is resolved again on each call to
 * consumeForceFlag and isLicenseBlocked.
 */
class SyncManager(
    val application: KMSApplication,
    val settings: Settings,
    val syncEngine: EndpointService,
    val licenseProvider: Provider<*>,
    val alarmScheduler: EventScheduler,
    val featureProvider: Provider<*>,
    val syncScheduler: AlarmSchedulerDependencies,
    val timeSource: DateProvider,
    val endpointStateController: EndpointServiceStateController,
    val retryPolicy: HdsSyncer,
    val networkState: ConnectionStateHolder,
    connectivityRegistryProvider: Provider<*>,
    val licenseState: LicenseRepository,
    val permissionChecker: PermissionListener,
    galreVanProvider: Provider<*>,
    val stateBus: LanvaViaEvent,
    certificateEventsProvider: Provider<*>,
    commandProcessorProvider: Provider<*>,
    resetPasswordProvider: Provider<*>,
    installedPackagesProvider: Provider<*>,
    val pendingProvider: Provider<*>
) : SyncListener, ConnectivityListener, EndpointLicenseState {

    /**
     * One-shot force request. consumeForceFlag clears it on every call, and runSync sets it again
     * if a sync that used Force fails, so the next attempt still forces.
     */
    val forceSyncRequested = AtomicBoolean(false)

    /**
     * Written only by updateSyncState, which stores a Finished state as Idle, so this field never
     * holds Finished.
     */
    @Volatile
    var syncState: LanvaViaState = LanvaViaState.ofState(AsyncState.Idle)
    /**
     * Starts true, so the first sync after construction sends the app list. A sync clears it when
     * it takes the option, and a failed sync restores it.
     */
    val sendAppListPending = AtomicBoolean(true)
    /**
     * Passed to every LazyFuture built by submitSyncTask.
     */
    val syncExecutor: ExecutorService =
        Executors.newSingleThreadExecutor(ThreadFactories.defaultFactory)
    var currentSyncTask: LazyFuture? = null
    var pendingCleanupTask: LazyFuture? = null
    var registrationReportTask: LazyFuture? = null
    var commandReportTask: LazyFuture? = null
    /**
     * Set when startSync submits a sync and reset to 0 by the stale-task cleanup in
     * isSyncInProgress.
     */
    var syncStartTime: Long = 0

    /**
     * When provisioning is supported, only a debug check is reported, and no listeners or
     * subscriptions are registered for this instance.
     */
    init {
        if (ProvisioningHelper.isProvisioningSupported()) {
            DebugChecks.reportDebugCheck("Work profile should not use EndpointServiceImpl")
        } else {
            checkPinState()
            initializeCloudModeAndObservers(connectivityRegistryProvider, galreVanProvider, certificateEventsProvider, commandProcessorProvider, resetPasswordProvider, installedPackagesProvider)
        }
    }

    private fun checkPinState() {
        // The trim removes every character at or below a space, so an empty or whitespace-only PIN
        // marks a new lock PIN as required.
        if (StringUtils2.isEmpty(settings.generalSettings.lockPin.trim { it <= ' ' })) {
            settings.generalSettings.edit().setNewLockPinRequired(true).commit()
        }
    }

    private fun initializeCloudModeAndObservers(
        connectivityRegistryProvider: Provider<*>,
        galreVanProvider: Provider<*>,
        certificateEventsProvider: Provider<*>,
        commandProcessorProvider: Provider<*>,
        resetPasswordProvider: Provider<*>,
        installedPackagesProvider: Provider<*>
    ) {
        // Cloud mode is derived from the configured address and written without an event, before
        // the settings subscriber below is added.
        val isCloud = DeviceIdProvider.isCloudServer(settings.administrationSettings.securityCenterAddress)
        settings.administrationSettings.edit().setCloudMode(isCloud).commitWithoutEvent()

        // Subscriber 0 watches every administration setting, while subscription 1 watches only the
        // three app-list reporting settings.
        settings.administrationSettings.subject.all.addSubscriber(SettingsChangeListener(this, 0))
        CompositeSettingSubscription(
            SettingsChangeListener(this, 1),
            settings.systemManagementSettings.subject.let { subject ->
                listOf(subject.appListReportEnabled, subject.reportInvisibleApps, subject.reportSystemApps)
            }
        )
        (connectivityRegistryProvider.get() as ConnectivityStateNotifier).addListener(this)
        (galreVanProvider.get() as GalreVanEvents).addListener(EventHandler(this, 0))
        (certificateEventsProvider.get() as CertificateEvents).addListener(EventHandler(this, 1))
        (commandProcessorProvider.get() as CommandProcessor).addListener(EventHandler(this, 2))
        (resetPasswordProvider.get() as ResetPasswordTokenDispatcher).addListener(AndroidForWorkListener(this))
        (installedPackagesProvider.get() as InstalledPackagesEventRepository).addListener(EventHandler(this, 3))
    }

    /**
     * True if the last successful sync went to the current address and port, or if the endpoint
     * state is marked active.
     */
    val isSyncDue: Boolean
        get() = isLastSyncSameAddress() || endpointStateController.state.isActive()

    /**
     * Registered means the same as isSyncDue, so an endpoint marked inactive for an HDS retry counts
     * as unregistered until its last sync matches the current address again.
     */
    override fun isRegistered(): Boolean = isSyncDue

    /**
     * The flag is the inverse of the endpoint state's active mark: a required HDS sync keeps the
     * endpoint inactive, and clearing it after a successful HDS sync makes the endpoint active again.
     */
    fun setHdsSyncRequired(required: Boolean) {
        endpointStateController.setActive(!required)
    }

    fun hasSecurityCenterAddress(): Boolean {
        // Returns true when AddressUtils judges the configured address empty. isSettingsEmpty and
        // isSyncAllowed rely on this meaning.
        return AddressUtils.isEmptyAddress(settings.administrationSettings.securityCenterAddress)
    }

    fun submitSyncTask(runnable: Callable<*>): LazyFuture {
        val adminSettings = settings.administrationSettings
        val address = adminSettings.securityCenterAddress
        val port = adminSettings.securityCenterPort
        val consolePathIdentifier = "https://$address:$port"
        val registry = Registry.getInstance()
        val executor = syncExecutor
        val lock = registry.lockFor(consolePathIdentifier)
        val task = LazyFuture(lock, executor, runnable)
        // Tasks for the same server run one at a time; later ones wait in the server's queue
        synchronized(lock) {
            if (lock.activeTask == null) {
                task.start()
            } else {
                registry.getPendingTasks(consolePathIdentifier).add(task)
            }
        }
        // The returned task may still be waiting in the queue rather than running.
        return task
    }

    fun hasSuccessfulSync(): Boolean {
        // A stored date of zero means no sync has ever succeeded.
        return settings.administrationSettings.lastSuccessfulSyncDate != 0L
    }

    fun consumeForceFlag(): Boolean {
        val requestedSinceLastLicense = (licenseState as LicenseStorage).loadLicense().forced
        val isCurrentlyActive = (licenseProvider.get() as LicenseController).licenseInfo.isActive()
        // Both license values are loaded before this line, and getAndSet is the left operand, so
        // the in-memory flag is cleared on every call. The expression reads as flag || (stored
        // forced && not active).
        return forceSyncRequested.getAndSet(false) || requestedSinceLastLicense && !isCurrentlyActive
    }

    val isLastAttemptSameAddress: Boolean
        get() {
            val adminSettings = settings.administrationSettings
            // Compares the last attempted address and port with the current ones. runSync's
            // updateSyncState records an attempt except when the failure reason is no internet.
            return adminSettings.lastAttemptedSecurityCenterAddress == adminSettings.securityCenterAddress && adminSettings.lastAttemptedSecurityCenterPort == adminSettings.securityCenterPort
        }

    fun isLastSyncSameAddress(): Boolean {
        val administrationSettings = settings.administrationSettings
        // Requires any successful sync plus a match on both address and port, so editing either
        // one makes this false until the next successful sync.
        return administrationSettings.lastSuccessfulSyncDate != 0L && administrationSettings.lastUsedSecurityCenterAddress == administrationSettings.securityCenterAddress && administrationSettings.lastUsedSecurityCenterPort == administrationSettings.securityCenterPort
    }

    @Synchronized
    fun isSyncInProgress(): Boolean {
        val isActive = currentSyncTask != null && !currentSyncTask!!.isDone()
        // A running task older than ten minutes counts as stuck. For example, a sync checked 11
        // minutes after it started gives 660,000 > 600,000 ms, so it is cancelled with
        // interruption and cleared, and the method returns false so startSync can submit a new
        // one.
        if (isActive && System.currentTimeMillis() - syncStartTime > SYNC_STALE_TIMEOUT_MILLIS) {
            val tag = AppLog.tag("I")
            for (logger in AppLog.getInstance().loggers as Set<*>) {
                (logger as app.log.LogSink).warn(tag, "seems like sync failed -> try to cleanup", null)
            }
            syncStartTime = 0
            currentSyncTask!!.cancel(true)
            currentSyncTask = null
            return false
        }
        return isActive
    }

    val isSyncPeriodElapsed: Boolean
        get() {
            val administrationSettings = settings.administrationSettings
            // Before the first successful sync, the period is measured from the installation date.
            val startTime = if (hasSuccessfulSync()) {
                administrationSettings.lastSuccessfulSyncDate
            } else {
                administrationSettings.installationDate
            }
            val allowedMinutes = administrationSettings.syncPeriod
            val elapsed = System.currentTimeMillis() - startTime
            // syncPeriod is in minutes and the comparison is strict. With a period of 60, a gap of
            // 61 minutes (3,660,000 > 3,600,000 ms) has elapsed, while exactly 60 minutes has not.
            return elapsed > TimeUnit.MINUTES.toMillis(allowedMinutes.toLong())
        }

    val isSyncAllowed: Boolean
        get() = settings.wizardSettings.isCompleted() && hasSecurityCenterAddress() == false && (isSyncPeriodElapsed || hasSuccessfulSync() == false)

    fun scheduleStatusCheck() {
        val displaySettings = settings.securityCenterDeviceDisplaySettings
        // The first status with non-Ok severity schedules a check at the current time and returns.
        // If every status is Ok, or there are none, any pending status check is cancelled.
        for (status in SecurityCenterDeviceStatus.entries) {
            val severity = DeviceStatusLimitations.severityOf(displaySettings, status)
            if (severity != LimitationSeverity.Ok) {
                val nextTime = (timeSource as SystemDateProvider).now()
                val event = StatusCheckEvent(nextTime)
                alarmScheduler.schedule(event)
                return
            }
        }
        alarmScheduler.cancelEvent(EventType.StatusCheck)
    }

    fun updateSyncState(newState: LanvaViaState) {
        val normalizedState = if (newState.state == AsyncState.Finished) {
            LanvaViaState.ofState(AsyncState.Idle)
        } else {
            newState
        }
        // If the normalized state equals the current one, nothing is persisted or posted. For
        // example, a Finished state that arrives while syncState is already Idle records nothing.
        if (syncState != normalizedState) {
            syncState = normalizedState
            if (newState.state == AsyncState.Finished) {
                val adminSettings = settings.administrationSettings
                val address = adminSettings.securityCenterAddress
                val port = adminSettings.securityCenterPort
                // On success, the sync date and time and the used address and port are stored
                // without an event. isLastSyncSameAddress and hasSuccessfulSync read these values.
                if (newState.reason.isSuccessful) {
                    val finishTime = System.currentTimeMillis()
                    adminSettings.edit().setLastSuccessfulSyncDate(finishTime).setLastSyncTime(finishTime).setLastUsedSecurityCenterAddress(address).setLastUsedSecurityCenterPort(port).commitWithoutEvent()
                }
                if (!newState.reason.isReasonNoInternet()) {
                    adminSettings.edit().setLastAttemptedSecurityCenterAddress(address).setLastAttemptedSecurityCenterPort(port).commit()
                }
                // A Finished transition posts two events in order: first the Finished state with
                // its reason, then the Idle state that was stored.
                stateBus.postEvent(LanvaViaStateChangedEvent(newState))
            }
            stateBus.postEvent(LanvaViaStateChangedEvent(normalizedState))
        }
    }

    @Synchronized
    fun scheduleSync() {
        // Keeps at most one ReportTask 3 outstanding, and a call made while one is unfinished is
        // dropped.
        if (pendingCleanupTask == null || pendingCleanupTask!!.isDone()) {
            pendingCleanupTask = submitSyncTask(ReportTask(this, 3))
        }
    }

    @Synchronized
    fun scheduleCustomCommandSync() {
        if (commandReportTask == null || commandReportTask!!.isDone()) {
            commandReportTask = submitSyncTask(ReportTask(this, 0))
        } else {
            val followUpTask = ReportTask(this, 2)
            submitSyncTask(followUpTask)
        }
    }

    override fun onConnectivityStateChanged(state: ConnectivityState) {
        if (state.isConnected) {
            if (!settings.fcmSettings.isRegistrationIdReported()) {
                scheduleRegistrationReport()
            }
            // The statuses map is copied into a HashMap and the copy is checked for emptiness.
            if (!HashMap(`CustomCommandStatusesStorage$Data`.getInstance().customCommandStatuses).isEmpty()) {
                scheduleCustomCommandSync()
            }
            // && binds tighter than ||, so the condition is: SDK ready and wizard done, and then
            // either (no endpoint address and a workspace exists), an elapsed period, or no
            // successful sync yet.
            if (SdkFacade.initialized && settings.wizardSettings.isCompleted()
                && (StringUtils2.isEmpty(endpointStateController.state.address) && retryPolicy.hasWorkspace()
                        || isSyncPeriodElapsed || !hasSuccessfulSync())
            ) {
                requestSync(false)
            }
        }
    }

    @Synchronized
    fun scheduleRegistrationReport() {
        if (registrationReportTask == null || registrationReportTask!!.isDone()) {
            registrationReportTask = submitSyncTask(ReportTask(this, 1))
        }
    }

    @Synchronized
    fun requestSync(force: Boolean) {
        // Both methods lock this instance, which is reentrant.
        startSync(force)
    }

    @Synchronized
    fun startSync(force: Boolean) {
        // isSyncInProgress may cancel a stale sync here, so a new sync can start in the same call.
        if (!isSyncInProgress() && !ProvisioningHelper.isProvisioningSupported()) {
            syncStartTime = System.currentTimeMillis()
            currentSyncTask = submitSyncTask(SyncTask(this, force))
        }
    }

    fun runSync(repeatIfNoCommKeyTransferred: Boolean, firstSync: Boolean) {
        if (ProvisioningHelper.isProvisioningSupported()) return

        // The wake lock is released in the finally block, including when a non-I/O exception is
        // rethrown.
        val wakeLock: PowerManager.WakeLock = HardwareIds.acquireWakeLock(application, "SYNC_WAKE_LOCK")
        var success = false
        var needsClean = false
        var needsRepeatAfterFix = false
        // Network availability is sampled once, before the sync, and is used later only for the
        // first-try timestamp.
        val connected = (networkState as NetworkAvailabilityChecker).isNetworkAvailable()
        val options = EnumSet.noneOf(Options::class.java)

        try {
            // Initializing is posted only when firstSync is true, so the Finished state at the end
            // is compared against whatever state was current before.
            if (firstSync) {
                updateSyncState(LanvaViaState.ofState(AsyncState.Initializing))
            }

            val step = WorkProfileCompanionImpl()

            if (repeatIfNoCommKeyTransferred) {
                options.add(Options.RepeatIfNoCommandSrvSettingsGet)
            }
            if (consumeForceFlag()) {
                options.add(Options.Force)
            }
            if (sendAppListPending.getAndSet(false)) {
                options.add(Options.SendAppList)
            }

            val result = syncEngine.fetchCertificate(step.buildRequest(), options)
            needsClean = result.dirty

            // !hasSuccessfulSync() is evaluated before updateSyncState stores the success date, so
            // it is still true during the very first successful run.
            needsRepeatAfterFix = step.handleResult(result, !hasSuccessfulSync(), false)
            // Disconnect runs only when the exchange and result handling both succeed, because an
            // exception skips this line.
            syncEngine.disconnect()

            // Policies are optional in the result, and the last-sent severity and statuses are
            // updated only when present.
            if (result.policies != null) {
                settings.securityCenterDeviceDisplaySettings.edit()
                    .setLastSentSeverity(result.policies.severity)
                    .setLastSentStatuses(result.policies.statuses)
                    .commitWithoutEvent()
            }

            scheduleStatusCheck()
            EventReporter.report(130, null)

            success = true
            updateSyncState(LanvaViaState.finishWithError(FinishReason.Success, null))
        } catch (ex: RuntimeException) {
            val tag = AppLog.tag("I")
            for (logger in AppLog.getInstance().loggers as Set<*>) {
                (logger as app.log.LogSink).warn(tag, "Runtime exception during synchronization", ex)
            }
            if (options.contains(Options.Force)) forceSyncRequested.set(true)
            if (options.contains(Options.SendAppList)) sendAppListPending.set(true)
            updateSyncState(LanvaViaState.finishWithError(FinishReason.Error, ex))
        } catch (ex: Exception) {
            // Only I/O and interruption failures are handled here; anything else propagates
            if (ex !is IOException && ex !is InterruptedException) throw ex
            if (options.contains(Options.Force)) forceSyncRequested.set(true)
            if (options.contains(Options.SendAppList)) sendAppListPending.set(true)
            // The error code derived from the exception is reported before the error state is
            // published.
            EventReporter.report(132, arrayOf<Serializable>(ErrorCode.fromException(ex)))
            AppLog.debug("I", ex)
            val errorState = LanvaViaState.finishWithError(FinishReason.Error, ex)
            updateSyncState(errorState)
            // An unreachable host or bad URL while a workspace exists is retried through HDS
            val retryHasWorkspaceError = retryPolicy.hasWorkspace()
                    && (ex.cause is UnknownHostException
                            || ex is `Connection$InvalidUrlException`)
            if (retryHasWorkspaceError) {
                // Marking the endpoint inactive makes isSyncDue and isRegistered depend only on
                // the last sync address until setHdsSyncRequired(false) reactivates it.
                endpointStateController.setActive(false)
                HdsSynchronizationRetryEvent.trySchedule(
                    alarmScheduler, retryPolicy, this, networkState
                )
            } else {
                // Every other I/O or interruption failure goes to the regular retry event, which
                // is given the error state.
                SynchronizationRetryEvent.trySchedule(
                    this.settings, alarmScheduler, errorState
                )
            }
        } finally {
            HardwareIds.releaseWakeLock(wakeLock)
        }

        // Recorded only once, while still zero, and only if the network was available at the start
        // and the wizard is complete, whether or not the sync succeeded.
        if (this.settings.administrationSettings.firstSyncTryTimeAfterWizardWithInternet == 0L
            && connected
            && this.settings.wizardSettings.isCompleted()
        ) {
            this.settings.administrationSettings.edit()
                .setFirstSyncTryTimeAfterWizardWithInternet(System.currentTimeMillis())
                .commit()
        }

        val scheduler = this.syncScheduler
        if (!scheduler.androidForWork.isProvisioningSupportedCached()) {
            val editor = scheduler.settings.administrationSettings.edit()
            // This runs after both success and handled failures and overwrites the last sync time
            // that updateSyncState set on success.
            editor.setLastSyncTime(System.currentTimeMillis())
            editor.setLastSyncSuccessful(success)
            editor.commitWithoutEvent()
            if (!scheduler.androidForWork.isProvisioningSupportedCached()) {
                val event = SynchronizationPeriodicEvent()
                scheduler.scheduler.schedule(event)
            }
        }
        // A dirty result or a true handleResult starts another sync straight away. needsClean
        // becomes repeatIfNoCommKeyTransferred, and firstSync becomes true. Both stay false on the
        // failure paths, so failures do not repeat here.
        if (needsClean || needsRepeatAfterFix) {
            runSync(needsClean, true)
        }
    }

    /**
     * Read and written only through isSending and setSending.
     */
    val sending = AtomicBoolean(false)

    override fun isConnected(): Boolean = isLastSyncSameAddress()

    /**
     * Licensed needs a non-empty address and at least one successful sync, to any address.
     */
    override fun isLicensed(): Boolean = !isSettingsEmpty() && hasSuccessfulSync()

    /**
     * Offline means licensed but with the sync period elapsed since the last success.
     */
    override fun isOffline(): Boolean = isLicensed() && isSyncPeriodElapsed

    override fun isSyncing(): Boolean = isSyncInProgress()

    override fun isSettingsEmpty(): Boolean = hasSecurityCenterAddress()

    override fun isUnavailable(): Boolean = ProvisioningHelper.isProvisioningSupported()

    override fun isSyncEnabled(): Boolean = settings.wizardSettings.isCompleted() && !isSettingsEmpty()

    /**
     * Active means the last successful sync went to the current address and port, and the sync
     * period has not elapsed.
     */
    override fun isSyncActive(): Boolean = isLastSyncSameAddress() && !isSyncPeriodElapsed

    override fun isLicenseBlocked(): Boolean = (licenseProvider.get() as LicenseController).licenseInfo.isBlocked()

    override fun isSending(): Boolean = sending.get()

    override fun setSending(sending: Boolean) {
        this.sending.set(sending)
    }

    companion object {
        @JvmField
        val SYNC_STALE_TIMEOUT_MILLIS: Long = TimeUnit.MINUTES.toMillis(10)

        @JvmStatic
        fun disconnect(manager: SyncManager) {
            val wakeLock: PowerManager.WakeLock = HardwareIds.acquireWakeLock(manager.application, "SYNC_WAKE_LOCK")
            try {
                manager.syncEngine.disconnect()
            } catch (ex: Exception) {
                if (ex !is IOException && ex !is InterruptedException && ex !is RuntimeException) throw ex
                val message = "Failed loadFilesFromKsc from ksc: " + ex.message
                val tag = AppLog.tag("I")
                for (logger in AppLog.getInstance().loggers as Set<*>) {
                    (logger as app.log.LogSink).error(tag, message, null)
                }
                EventReporter.report(132, arrayOf<Serializable>(ErrorCode.fromException(ex)))
            } finally {
                HardwareIds.releaseWakeLock(wakeLock)
            }
        }
    }

}
