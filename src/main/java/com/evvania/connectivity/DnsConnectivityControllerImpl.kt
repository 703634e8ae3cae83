/*
 * Checks whether each configured download host resolves through DNS to at least one of its
 * expected addresses. checkDnsConnection decides under a lock whether a run may start: it requires
 * that no check is in progress, that the network is available, and that the device, update-source,
 * EULA and settings-manager conditions hold. When it runs, it resolves every host on the IO
 * dispatcher and emits the list of hosts that matched none of their expected addresses to a
 * KioskEventCollector. The expected hosts are parsed once from a JSON asset into HostsModel.
 * onAppStart registers this object for connectivity changes, and both paths start a check only
 * when the scheduler's cancelRetryIfReady returns true.
 */
package com.evvania.connectivity

import android.os.Build
import android.util.Log
import checks.CheckTask
import com.fasterxml.jackson.databind.ObjectMapper
import com.fenvevel.featureflags.FeatureFlags
import com.fenvevel.kiosk.KioskEventCollector
import com.evvania.kmsshared.ConnectivityListener
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.kmsshared.NetworkAvailabilityChecker
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.settings.AdministrationSectionSettings
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.issues.IssueController as IssuesService
import eula.EulaManager
import app.featureflags.FeatureFlagChecker
import java.net.InetAddress
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.factory.KsnSettingsManager
import app.log.AppLog as Logging
import app.log.AppLog as LogWriter

class DnsConnectivityControllerImpl(
    ioDispatcher: CoroutineDispatcher,
    internal val issuesService: dagger.Lazy<IssuesService>,
    internal val reports: ReportEventQueue,
    private val configParser: ConnectivityConfigLoader,
    private val connectivityStateNotifier: ConnectivityStateNotifier,
    private val networkAvailable: dagger.Lazy<NetworkAvailabilityChecker>,
    private val scheduler: dagger.Lazy<EventScheduler>,
    private val settingsProvider: dagger.Lazy<SettingsProvider>,
    private val eulaInteractor: dagger.Lazy<EulaManager>,
    private val ksnInteractor: dagger.Lazy<KsnSettingsManager>,
    private val featureFlagConfig: FeatureFlagChecker
) : CheckTask, ConnectivityListener {

    /**
     * This private scope is never cancelled by this class, so each launched check runs to
     * completion on the IO dispatcher.
     */
    private val ioScope = CoroutineScope(ioDispatcher)

    /**
     * The flag is set inside the synchronized block before the launch, so a second call during a
     * run returns without starting another.
     */
    internal val checkInProgress = AtomicBoolean(false)
    /**
     * It is reset to INITIAL_STATE whenever a run is skipped because the network is unavailable.
     */
    val failureCount = AtomicInteger(INITIAL_STATE)

    fun checkDnsConnection() {
        // The lock makes the gating tests and the setting of checkInProgress one atomic step,
        // while the slow DNS work runs outside it.
        synchronized(this) {
            if (checkInProgress.get()) {
                return
            } else if (!networkAvailable.get().isNetworkAvailable) {
                val tag = Logging.tag("b")
                for (writer in Logging.registry().writers) {
                    writer.error(tag, "DNS Checker Event fail to run due to no connection.", null)
                }
                // No next check is scheduled on this path, so a later run depends on
                // onConnectivityStateChanged or onAppStart.
                failureCount.set(INITIAL_STATE)
                return
            } else if (!canRunCheck()) {
                val tag = Logging.tag("b")
                for (writer in Logging.registry().writers) {
                    writer.error(tag, "DNS Checker Event fail to run due to condition restrictions.", null)
                }
                // The run is blocked here, but the next check is still planned, so the conditions
                // are tested again after the interval.
                scheduleNextCheck()
                return
            } else {
                checkInProgress.set(true)
            }
        }
        ioScope.launch {
            flow {
                val unavailableHosts = mutableListOf<String>()
                addresses.forEach { entry ->
                    val addresses = try {
                        // Any resolution error, including an unknown host, counts as zero
                        // addresses, so that host is reported as unavailable.
                        InetAddress.getAllByName(entry.key).map { it.hostAddress }
                    } catch (e: Throwable) {
                        Logging.error("b", e)
                        emptyList()
                    }
                    if (addresses.none { entry.value.contains(it) }) {
                        unavailableHosts.add(entry.key)
                    }
                }
                // A single list is emitted, and it is empty when every host matched.
                emit(unavailableHosts)
            }
                .collect(KioskEventCollector(this@DnsConnectivityControllerImpl, 4))
        }
    }

    /**
     * Provide DNS configuration from the resource file.
     */
    private val addresses: Map<String, Set<String>> by lazy {
        // The asset is parsed on first access, which happens inside the launched coroutine, so a
        // missing asset or malformed JSON throws there.
        val objectMapper = ObjectMapper()
        val json: String = configParser.resourceProvider.readAssetAsString("connectivityRestrictions.json")
        val service: HostsModel = objectMapper.readValue(json, HostsModel::class.java)
        // Only the downloadsUpd entry is mapped, so the map holds exactly one host, and duplicate
        // addresses collapse in the set.
        mapOf(service.configs.downloadsUpd.hostName to service.configs.downloadsUpd.addresses.toSet())
    }

    /**
     * Schedule the next check checkIntervalMillis from now.
     * Default value is 6 hours.
     */
    internal fun scheduleNextCheck() {
        val tag = Logging.tag("b")
        // One info entry per registered writer.
        LogWriter.log(Log.INFO, tag, "DNS Checker Event is going to be planned.", null)
        // With the default interval, the event is dated now plus 21,600,000 ms.
        scheduler.get()
            .schedule(CheckDnsConnectivityEvent(Date(System.currentTimeMillis() + checkIntervalMillis)))
    }

    /**
     * Registers the connectivity listener and runs the check on application start
     * if the scheduler allows it.
     */
    fun onAppStart() {
        // With the flag off, no listener is registered, so connectivity changes never trigger a
        // check.
        if (!featureFlagConfig.isEnabled(FeatureFlags.FEATURE_7779277_CHECK_DNS_CONNECTION)) return
        connectivityStateNotifier.addListener(this)
        if (scheduler.get().cancelRetryIfReady(CheckDnsConnectivityEvent.EVENT_TYPE)) {
            val tag = Logging.tag("b")
            // One info entry per registered writer.
            LogWriter.log(Log.INFO, tag, "DNS Checker Event is going to be run on application start.", null)
            checkDnsConnection()
        }
    }

    override fun onConnectivityStateChanged(state: ConnectivityState?) {
        if (scheduler.get().cancelRetryIfReady(CheckDnsConnectivityEvent.EVENT_TYPE)) {
            val tag = Logging.tag("b")
            // One info entry per registered writer.
            LogWriter.log(Log.INFO, tag, "DNS Checker Event will be run when network is available.", null)
            checkDnsConnection()
        }
    }

    /**
     * Each settings, EULA and KSN dependency is fetched on every call, so its current state is
     * what gets checked.
     */
    private fun canRunCheck(): Boolean {
        val settings = settingsProvider.get()
        val updateSource = settings.administrationSettings.updateSourceType

        //Connectivity Event run only if:
        //  1)API level is above 28
        //  2)Update source is the vendor's update servers
        //  3)EULA accepted
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) && updateSource == AdministrationSectionSettings.UpdateSourceType.KasperskyLabServers && eulaInteractor.get().isEulaAccepted && !ksnInteractor.get().hasKpsnConfig()
    }

    companion object {
        private const val INITIAL_STATE = 0

        /**
         * This value is mutable and shared by all instances, so changing it affects every later
         * call to scheduleNextCheck.
         */
        var checkIntervalMillis: Long = TimeUnit.HOURS.toMillis(6)
    }
}
