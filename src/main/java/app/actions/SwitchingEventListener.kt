/*
 * Routes one event callback to one of thirty reactions, picked by the integer given at
 * construction. Each reaction casts the stored target to the type it expects. Most branches test
 * the event's runtime type and ignore other events. Several only queue a task on the target's
 * primary executor, so the work runs off the calling thread. Others update license state, post
 * state values, write certificate settings, report compliance events, or retry failed APK
 * downloads. The listener keeps nothing but the target and the selector, so a selector that does
 * not match the target's type throws a ClassCastException on the first event.
 */
package app.actions

import app.adminkit.CertificatesReceivedEvent
import app.adminkit.ReserveCertificateData
import app.adminkit.ReserveCertificateReceivedEvent
import app.certs.WebServerCertificates
import app.adminkit.WebServerCertificatesReceivedEvent
import app.antivirus.ScheduleManager
import app.antivirus.TaskRunnable
import app.apkdownloader.impl.ApkDownloaderEventListener
import app.apps.AppsRefreshTask
import app.antivirus2.AvDatabaseAge
import app.basesstatus.BasesStatusNotifier
import app.bridge.TaskDispatcher
import app.cert.CertificateHelper
import app.certificates.SecurityCenterCertificateVerifier
import com.evvania.issues.IssueController
import codec.Base64Codec
import app.commands.Registry
import app.concurrency.ExecutorPair
import app.download.cache.DownloadInfoCache
import app.lanvavia.LanvaViaStateChangedEvent
import eula.EulaManager
import app.inventory.AppInfo
import app.inventory.AppListProvider
import app.license.ActivationEventHandler
import app.license.ActivationFailureEvent
import app.license.ActivationInfoEvent
import app.license.LicenseChecker
import app.license.LicenseManager
import app.license3.BackedError as BackendError
import app.license3.LicenseError as LicenseFailure
import app.license3.LicenseSuccess
import app.license3.LicenseViewModel
import app.license3.LicenseWarning
import app.log.AppLog
import app.logging.Logger2 as Logger
import app.log.LogSink
import app.galrevan.GalreVanState
import app.accessibility.ProtectionEvent
import com.evvania.events.SettingsChangedEvent
import app.startup.StartupCheck
import app.startup.StartupCompletedEvent
import app.startup.StartupProgressEvent
import app.support.DelegatingAdapter
import app.text.ReportChunks
import app.touchdown.TouchDownLauncher
import app.util.StringUtils
import app.views.SettingsStateUpdater
import app.wizard2.AdministratorStep
import app.wizard2.AgreementsStep
import app.wizard2.IncompatibleAppsPage
import app.wizard2.AgreementsStep as SettingsStep
import app.wizard.WizardTask
import com.dorrarex.components.mdm.exchange.ExchangePlugin
import com.dorrarex.view.R
import com.dorrarex.viewmodel.ProtectionStatusViewModel
import com.fenvevel.featureflags.FeatureFlags
import com.fenvevel.filedownloader.LongValueSubtypeE as DownloadCancelledEvent
import com.fenvevel.filedownloader.LongValueSubtypeG as DownloadCompletedEvent
import com.fenvevel.filedownloader.LongValue as DownloadEvent
import com.fenvevel.filedownloader.LongValueSubtypeF as DownloadFailedEvent
import com.fenvevel.filedownloader.FileDownloaderInfoRepository as FileDownloadRepository
import com.fenvevel.samsung.kssshared.KSSSubsystemFactory
import com.evvania.analytics.application.actions.Analytics
import com.evvania.antitheft.gui.LockScreenActivity
import com.evvania.antitheft.gui.overlaylock.OverlayLockService
import com.evvania.antivirus.AntivirusEventType
import com.evvania.endpoint.AppReportBuilder
import com.evvania.endpoint.EndpointUpdatedEvent
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.NotifyTask
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncConnection
import apkdownload.ApkDownloaderEventEmitter
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import com.evvania.endpoint.apkdownloader.CombinedApkDownloader
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.apkdownloader.DownloadRequestedEvent
import com.evvania.endpoint.apkdownloader.FileDownloadInfo
import com.evvania.endpoint.certificate.CertificateChangedEvent
import com.evvania.endpoint.certificate.CertificateTaskRunnable
import com.evvania.endpoint.certificate.CertificateWizardFragment
import com.evvania.endpoint.compliance.PolicyChecker
import com.evvania.endpoint.compliance.DefaultComplianceService
import com.evvania.endpoint.compliance.PolicyViolation
import com.evvania.endpoint.compliance.PunishmentRule
import com.evvania.endpoint.compliance.ReactionPair
import com.evvania.endpoint.compliance.appcontrol.BaseAppsFragment
import com.evvania.endpoint.sync.FinishReason
import com.evvania.events.ActivityResumeEvent
import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventHandler
import com.evvania.events.RootStateChangedEvent
import com.evvania.kmsshared.AntiVirusStatusHolder
import com.evvania.kmsshared.AppStateChangedEvent
import com.evvania.kmsshared.ConnectionStateHolder
import com.evvania.kmsshared.KMSApplication
import com.evvania.kmsshared.alarmscheduler.BasesExpiredSingleTimeEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.SynchronizationRetryEvent
import com.evvania.kmsshared.reports.PolicyViolationTitles
import com.evvania.libadminkit.CertificateEntry as AdminKitCertificate
import com.evvania.libadminkit.NoInternetException
import com.evvania.libadminkit.flow.AsyncState
import com.evvania.licensing.LicenseController
import com.evvania.licensing.LicenseRefreshProgressActivity
import com.evvania.mdm.touchdown.TouchDownService
import java.io.File
import java.io.Serializable
import java.security.cert.X509Certificate

/**
 * Event handler whose reaction is chosen by [kind]; [target] is the object that reaction works on.
 */
class SwitchingEventListener(@JvmField val target: Any, @JvmField val kind: Int) : EventHandler {

    /**
     * The branch is chosen by kind, not by the event, and the target is cast in every branch, so
     * kind must agree with the object given at construction. Most branches ignore events of
     * another type. Kinds 14, 17, 18, 19, 21, 23 and 25 cast the event itself, so any other event
     * type, or null, throws instead. Kinds 7, 8, 10, 11, 16 and 28 react to every event whatever
     * its type. Any kind outside 0 to 28 falls through to the last branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(event: Any?) {
        when (kind) {
            0 -> {
                val self = this.target as LockScreenActivity
                if (event is AppStateChangedEvent) {
                    val g = self.featureGate
                    // Nothing is done on the calling thread: a TaskDispatcher built with the
                    // activity and the code 1 is queued on the primary executor, and onEvent
                    // returns at once.
                    g.primaryExecutor.execute(TaskDispatcher(self, 1))
                }
            }
            1 -> {
                val self = this.target as OverlayLockService
                if (event is AppStateChangedEvent) {
                    val g = self.executorPair
                    // Same pattern as kind 0, with the service as target and the code 2.
                    g.primaryExecutor.execute(TaskDispatcher(self, 2))
                }
            }
            2 -> {
                val self = this.target as ScheduleManager
                if (event is EndpointUpdatedEvent) {
                    val g = self.executorPair
                    // Only endpoint updates queue work for the schedule manager; all other events
                    // are dropped.
                    g.primaryExecutor.execute(TaskDispatcher(self, 3))
                }
            }
            3 -> {
                val self = this.target as IssueController
                if (event is CertificateChangedEvent) {
                    // Unlike the queued branches, the refresh runs synchronously on whatever
                    // thread delivers the event.
                    self.refresh()
                }
            }
            4 -> {
                val self = this.target as Registry
                // The registry reports the activation outcome through setResult: code 0 with no
                // message on success, code 1 with the server response appended to "Error: " on
                // failure.
                val isSuccess = event is ActivationInfoEvent
                val s = self.listener as SwitchingEventListener
                val f = self.eventBus as ActivationEventHandler
                if (isSuccess) {
                    // Both outcomes remove the listener that the registry stores in its listener
                    // field, read back above, so the registration ends after the first success or
                    // failure. Any other event leaves the result unset and the listener
                    // registered.
                    self.setResult(0, null)
                    f.removeListener(s)
                } else if (event is ActivationFailureEvent) {
                    self.setResult(1, "Error: " + event.serverResponse)
                    f.removeListener(s)
                }
            }
            5 -> {
                val self = this.target as LicenseManager
                if (event is StartupProgressEvent) {
                    // The license state is updated only once every startup check is ready.
                    var allReady = true
                    // The loop stops at the first check that is not ready. With an empty list,
                    // allReady stays true, so every progress event updates the license state.
                    val it = self.readinessChecks.iterator()
                    while (it.hasNext()) {
                        val obj = it.next()
                        if (!(obj as StartupCheck).isReady()) {
                            allReady = false
                            break
                        }
                    }
                    if (allReady) {
                        self.updateLicenseState()
                    }
                } else if (event is StartupCompletedEvent) {
                    // On completion the state is updated unconditionally, whatever the readiness
                    // checks say.
                    self.updateLicenseState()
                    // The connection holder comes from the global application component, not from
                    // the target.
                    val networkMonitor = com.evvania.KisMainIntents.appComponent.connectionStateHolder()
                    // A license check with reason INTERNAL runs only when the network is reported
                    // available, so a completion while offline skips it.
                    if (networkMonitor.isNetworkAvailable()) {
                        val licenseChecker = self.licenseCheckerProvider.get() as LicenseChecker
                        licenseChecker.checkLicense(LicenseController.Reason.INTERNAL)
                    }
                }
            }
            6 -> {
                val self = this.target as LicenseRefreshProgressActivity
                if (event is ActivationInfoEvent) {
                    val executors = self.executorPair
                    // Success queues TaskDispatcher code 18 on the primary executor.
                    executors.primaryExecutor.execute(TaskDispatcher(self, 18))
                } else if (event is ActivationFailureEvent) {
                    val executors = self.executorPair
                    // Failure queues a TaskRunnable with code 13 that carries the failure event,
                    // so the queued reaction has its details.
                    executors.primaryExecutor.execute(TaskRunnable(13, self, event))
                }
            }
            7 -> {
                val self = this.target as SettingsStateUpdater
                // Runs for every event delivered, with no type test.
                self.update()
            }
            8 -> {
                val self = this.target as alvebex.KsnStatisticsConfigurator
                // Also unconditional: any event makes the configurator update its statistics
                // services.
                self.updateStatisticsServices()
            }
            9 -> {
                val self = this.target as LicenseViewModel
                val isSuccess = event is ActivationInfoEvent
                val liveData = self.state
                // Only success and failure events post a value. Any other event leaves the state
                // as it was.
                when {
                    isSuccess -> {
                        val licenseController = self.licenseController as LicenseManager
                        val license = licenseController.licenseInfo
                        // The license info is read from the controller when the event arrives, not
                        // taken from the event.
                        liveData.postValue(LicenseSuccess(license))
                    }
                    event is ActivationFailureEvent -> {
                        val networkMonitor = self.networkAvailable as ConnectionStateHolder
                        // A failure splits on connectivity. Example: a failure with code 5 while
                        // offline posts a LicenseFailure wrapping NoInternetException, and the
                        // code is dropped. The same failure while online posts a LicenseWarning
                        // wrapping a backend error with code 5.
                        if (!networkMonitor.isNetworkAvailable()) {
                            liveData.postValue(LicenseFailure(NoInternetException()))
                        } else {
                            liveData.postValue(LicenseWarning(BackendError(event.code)))
                        }
                    }
                }
            }
            10 -> {
                val self = this.target as TouchDownLauncher
                // The static flag on TouchDownService is raised on every event before
                // startIfEligible runs. It stays raised whether or not the launcher starts
                // anything.
                TouchDownService.packageLookupNeeded = true
                self.startIfEligible()
            }
            11 -> {
                val self = this.target as ProtectionStatusViewModel
                self.updateStatus()
            }
            12 -> {
                val self = this.target as ProfileSyncConnection
                if (event is CertificatesReceivedEvent) {
                    // The try covers the whole loop. If the payload is not an AdminKitCertificate
                    // array, or sending one certificate throws, the error is logged and the
                    // remaining certificates are not sent.
                    try {
                        val certs = event.payload as Array<AdminKitCertificate>
                        for (cert in certs) {
                            // Each certificate goes out as its own PutCertificate command built
                            // with false; there is no single batch command.
                            val command = ProfileSyncCommand(ProfileSyncCommandType.PutCertificate, false)
                            self.logger.send(command, cert)
                        }
                    } catch (e: Exception) {
                        Logger.error("L", e)
                    }
                }
            }
            13 -> {
                val self = this.target as AndroidForWorkManager
                if (event is ActivationInfoEvent) {
                    // Only a successful activation carries the two substituted license numbers,
                    // and both are stored in one call. Failure events are ignored here.
                    val firstVal = event.substitutedLicenseNumber
                    val secondVal = event.substitutedBackupLicenseNumber
                    self.putTicketData(firstVal, secondVal)
                }
            }
            14 -> {
                // The event is cast before the target, so a non-GalreVanState event throws even if
                // the target is valid. Inactive states queue nothing.
                event as GalreVanState
                val self = this.target as CertificateWizardFragment
                if (event.isActive()) {
                    val executors = self.resourceProvider
                    executors.primaryExecutor.execute(CertificateTaskRunnable(self, 1))
                }
            }
            15 -> {
                val self = this.target as AntiVirusStatusHolder
                if (event is StartupCompletedEvent) {
                    // cond is true while the databases still have minutes left before going stale.
                    // Example: a result of 0 or less posts BasesExpired at once and sets no timer.
                    // A result of 30 skips the post and schedules a single-time BasesExpired event
                    // instead.
                    val cond = AvDatabaseAge.getMinutesUntilStale() > 0
                    if (!cond) {
                        val antivirusEvent = AntivirusEventType.BasesExpired.newEvent()
                        val g = self.eventBus as BaseKesEventRepository
                        g.postEvent(antivirusEvent)
                    }
                    // The notifier is refreshed in both cases, after any immediate post and before
                    // any timer is scheduled.
                    val notifier = self.basesNotifierProvider.get() as BasesStatusNotifier
                    notifier.refresh()
                    if (cond) {
                        val schedule = BasesExpiredSingleTimeEvent()
                        val eventScheduler = self.schedulerProvider.get() as EventScheduler
                        eventScheduler.schedule(schedule)
                    }
                }
            }
            16 -> {
                val self = this.target as KMSApplication
                val executors = self.executorPairProvider.get() as ExecutorPair
                // This branch uses the secondary executor, and it runs for every event delivered.
                executors.executeOnSecondary(NotifyTask(self, 3))
            }
            17 -> {
                event as ProtectionEvent
                val self = this.target as com.evvania.kmsshared.ProtectionHandler
                // Only a change to enabled refreshes the handler; a disabling event does nothing.
                if (event.enabled) {
                    self.refresh()
                }
            }
            18 -> {
                event as LanvaViaStateChangedEvent
                val self = this.target as com.evvania.kmsshared.ActionRequester
                val lState = event.state
                // The sync time is recorded only for a Finished state whose reason is not null and
                // reports success. The current wall-clock time is stored, not a time taken from
                // the event.
                if (lState.state == AsyncState.Finished) {
                    val tmp = lState.reason
                    if (tmp != null) {
                        if (tmp.isSuccessful()) {
                            val currentTime = System.currentTimeMillis()
                            self.setLastSuccessfulSyncTime(currentTime)
                        }
                    }
                }
            }
            19 -> {
                event as LanvaViaStateChangedEvent
                val self = this.target as SynchronizationRetryEvent
                val lState = event.state
                // The retry cancels itself only when the sync finished with FinishReason.Success.
                // A failed or still-running sync leaves the retry in place.
                if (lState.state == AsyncState.Finished && lState.reason == FinishReason.Success) {
                    self.cancelSelf()
                }
            }
            20 -> {
                val self = this.target as PolicyViolationTitles
                if (event is ReactionPair) {
                    val complianceService = self.policyManager as DefaultComplianceService
                    // If admin notification is not needed, violation pairs produce no report at
                    // all.
                    if (complianceService.policies.isAdminNotificationNeeded()) {
                        val pViolationsStore = event.first
                        val verificationResult = event.second
                        // Only violations that were not present before are reported.
                        val list = ArrayList<PolicyViolation>()
                        val set = (pViolationsStore.violations as Map<*, *>).entries
                        // This is a key-by-key difference of the two maps. Example: keys {A, B} in
                        // first and {B} in second give one entry, for A, so a single event 61
                        // carrying A's violation title.
                        for (entry in set) {
                            if (verificationResult.violations.get(entry.key) == null) {
                                list.add(entry.value as PolicyViolation)
                            }
                        }
                        for (pViolation in list) {
                            AppLog.reportEvent(61, self.getViolationTitle(pViolation.policy))
                        }
                    }
                } else if (event is PunishmentRule) {
                    val punishmentType = event.type
                    // Each policy checker listed in the rule produces its own entry. Whether that
                    // entry is event 62 or event 63 depends on the rule's condition, not on the
                    // checker.
                    for (rule in event.punishments as List<PolicyChecker>) {
                        val params = event.condition
                        val cond = params.enabled
                        if (cond) {
                            // An enabled condition reports the punishment's issue title together
                            // with the checker's violation title.
                            AppLog.reportEventArgs(62, arrayOf<Serializable>(punishmentType.getIssueTitle().toString(), self.getViolationTitle(rule)))
                        } else {
                            // A missing resource id reads as -1. That picks the message without
                            // details and skips the app list report below.
                            val i0 = (params.values.get("error_message_res_id_key") as Int?) ?: -1
                            val i1 = (params.values.get("error_message_res_id_key") as Int?) ?: -1
                            val context = self.context
                            if (i1 == -1) {
                                AppLog.reportEvent(63, String.format(context.getString(R.string.str_event_details_compliance_punishment_error),
                                    punishmentType.getIssueTitle().toString(), self.getViolationTitle(rule)))
                            } else {
                                // With a resource id, the detailed message includes the string
                                // behind that id. Event 63 is reported once here, before any app
                                // list entries.
                                AppLog.reportEvent(63, String.format(context.getString(R.string.str_event_details_compliance_punishment_error_with_details),
                                    punishmentType.getIssueTitle().toString(), self.getViolationTitle(rule), context.getString(i0)))
                                // A missing package set becomes an empty set, so nothing more is
                                // reported.
                                val pNT = (params.values.get("package_names_to_report_key") as Set<String>?) ?: HashSet<String>()
                                if (!pNT.isEmpty()) {
                                    val appListProvider = self.firstProvider.get() as AppListProvider
                                    val provider = appListProvider.getAppsForPackages(pNT)
                                    val reportBuilder = self.secondProvider.get() as AppReportBuilder
                                    // The provider's result is cast to ArrayList, and one
                                    // formatted line is built per app found.
                                    val set = provider as ArrayList<AppInfo>
                                    val reports = ArrayList<String>(set.size)
                                    val sendAppsListReport = reportBuilder.dataProvider.isEnabled(FeatureFlags.FEATURE_6698524_SEND_APPS_LIST_REPORT)
                                    // The company id is "PERSONAL" only when the apps-list flag is
                                    // enabled; otherwise null is passed to formatReportLine.
                                    val companyId = if (sendAppsListReport) "PERSONAL" else null
                                    for (appInfo in set) {
                                        reports.add(AppReportBuilder.formatReportLine(appInfo, companyId))
                                    }
                                    // Each element of the chunked result is added as a separate
                                    // event 63 with that string as its only argument, so a long
                                    // app list may span several entries.
                                    val iterator = ReportChunks.chunk(reports).iterator()
                                    while (iterator.hasNext()) {
                                        val access = iterator.next() as String
                                        reportBuilder.reportSink.addWithParams(63, arrayOf<Serializable>(access))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            21 -> {
                event as DownloadEvent
                val dependencies = this.target as ApkDownloaderEventListener
                val isCompleted = event is DownloadCompletedEvent
                // A completed download is matched back to its cached request by the event's value.
                // If either the cache entry or the file info is missing, the event is ignored.
                if (isCompleted) {
                    val downloadCache = dependencies.appDownloadInfoStorageRepository.get() as DownloadInfoCache
                    val downloadId = event.value
                    val downloadInfo = downloadCache.findByCustomId(downloadId)
                    if (downloadInfo != null) {
                        val repo = dependencies.fileDownloadInfoProvider.get() as FileDownloadRepository
                        val repoInfo = repo.getFileInfo(downloadInfo.customId)
                        if (repoInfo != null) {
                            val filePath = repoInfo.filePath
                            val file = File(filePath)
                            val packageManager = dependencies.apkUtils.context.packageManager
                            // getPackageArchiveInfo returns null when the file cannot be parsed as
                            // an APK, so isValidApk only says whether the file parsed as a
                            // package.
                            val isValidApk = packageManager.getPackageArchiveInfo(file.absolutePath, 0) != null
                            val callback = dependencies.downloadApkRepository
                            if (!isValidApk) {
                                // An invalid file falls back to the external downloader with the
                                // original link only if the request allowed it. Otherwise the
                                // error is written to every log sink and nothing else is tried.
                                if (downloadInfo.isExternalDownloaderEnabled) {
                                    val apkRepository = callback.get() as DownloadApkRepositoryImpl
                                    val link = downloadInfo.link
                                    apkRepository.launchExternalDownloader(link)
                                } else {
                                    val message = "got wrong apk file and it is not external link: $downloadInfo"
                                    val tag = Logger.makeTag("c")
                                    val loggers = Logger.getInstance().sinks as Set<*>
                                    for (logger in loggers) {
                                        (logger as LogSink).logError(tag, message, null)
                                    }
                                }
                            }
                            // The download is announced whether or not the archive parsed; only
                            // a valid archive is installed.
                            val emitter = dependencies.apkDownloaderEventEmitter.get() as ApkDownloaderEventEmitter
                            val packageName = downloadInfo.packageName
                            val link2 = downloadInfo.link
                            val selfId = downloadInfo.selfId
                            val downloadedInfo = FileDownloadInfo(packageName, link2, selfId, file)
                            emitter.post(downloadedInfo)
                            // Installation needs both a valid archive and the auto-install flag
                            // from the original request.
                            if (isValidApk && downloadInfo.isAutoInstall) {
                                val apkRepository = callback.get() as DownloadApkRepositoryImpl
                                apkRepository.installApk(file, downloadInfo)
                            }
                        }
                    }
                } else if (event is DownloadFailedEvent || event is DownloadCancelledEvent) {
                    // Failed and cancelled downloads take the same path. A missing cache entry
                    // means nothing is retried.
                    val downloadCache = dependencies.appDownloadInfoStorageRepository.get() as DownloadInfoCache
                    val downloadId = event.value
                    val downloadInfo = downloadCache.findByCustomId(downloadId)
                    if (downloadInfo != null) {
                        val combinedDownloader = dependencies.apkDownloaderController.get() as CombinedApkDownloader
                        val previousId = downloadInfo.selfId
                        // The earlier download is cancelled by its selfId before the new request
                        // is built.
                        combinedDownloader.cancel(previousId)
                        val link = downloadInfo.link
                        val packageName = downloadInfo.packageName
                        val autoInstall = downloadInfo.isAutoInstall
                        val externalDownloaderEnabled = downloadInfo.isExternalDownloaderEnabled
                        // Failed and cancelled downloads are both handed to the system downloader
                        // with the same link, package and flags. Its downloads have no custom id,
                        // so they never come back to this handler.
                        val appDownloadInfo = AppDownloadInfo(link, packageName, autoInstall, externalDownloaderEnabled)
                        val enqueued = combinedDownloader.systemApkDownloader.addDownloadInfo(appDownloadInfo)
                        // The requested event is posted and the new info cached only if the system
                        // downloader accepted the request. If it returns false, the download is
                        // dropped silently.
                        if (enqueued) {
                            val requestedPackageName = appDownloadInfo.packageName
                            val requestedLink = appDownloadInfo.link
                            val selfId = appDownloadInfo.selfId
                            val requestedEvent = DownloadRequestedEvent(requestedPackageName, requestedLink, selfId)
                            combinedDownloader.apkDownloaderEventEmitter.postEvent(requestedEvent)
                            val cache = combinedDownloader.appDownloadInfoStorageRepository as DownloadInfoCache
                            cache.put(appDownloadInfo)
                        }
                    }
                }
            }
            22 -> {
                val self = this.target as SettingsStep
                if (event is SettingsChangedEvent) {
                    val executors = self.executor
                    // Settings changes queue WizardTask code 1; other events are ignored.
                    executors.primaryExecutor.execute(WizardTask(self, 1))
                }
            }
            23 -> {
                event as GalreVanState
                val self = this.target as AgreementsStep
                if (event.isActive()) {
                    val executors = self.executor
                    // Only an active state queues NotifyTask code 7.
                    executors.primaryExecutor.execute(NotifyTask(self,
                        7))
                }
            }
            24 -> {
                val self = this.target as IncompatibleAppsPage
                if (event is ActivityResumeEvent) {
                    val executors = self.taskExecutor
                    // Each activity resume queues NotifyTask code 8 on the page's task executor.
                    executors.primaryExecutor.execute(NotifyTask(self, 8))
                }
            }
            25 -> {
                event as GalreVanState
                val self = this.target as AdministratorStep
                if (event.isActive()) {
                    val executors = self.eventDispatcher
                    // Only an active state queues NotifyTask code 10 through the step's event
                    // dispatcher.
                    executors.primaryExecutor.execute(NotifyTask(self, 10))
                }
            }
            26 -> {
                val self = this.target as ExchangePlugin
                if (event is EndpointUpdatedEvent) {
                    // Settings are applied before the client refresh, so they stay applied even if
                    // the refresh throws.
                    self.applyAllSettings()
                    try {
                        // Only a NotInitializedException from getting or refreshing the client is
                        // caught and logged as a warning. Any other exception reaches the caller.
                        self.exchangeService.getClient().refresh()
                    } catch (e: KSSSubsystemFactory.NotInitializedException) {
                        Logger.warn("MDMExchange::ExchangePlugin", e)
                    }
                }
            }
            27 -> {
                val self = this.target as SecurityCenterCertificateVerifier
                if (event is ReserveCertificateReceivedEvent) {
                    try {
                        val reserveCertificate = event.payload as ReserveCertificateData
                        val webCertChainBase64 = reserveCertificate.certificateChain
                        // A chain with no text makes the branch store nothing, not even the weak
                        // hash.
                        if (StringUtils.hasText(webCertChainBase64)) {
                            val editor = self.administrationSettings.edit()
                            val webHash = reserveCertificate.weakHash
                            val validateReserveCertificate = self.featureFlagChecker.isEnabled(FeatureFlags.FEATURE_5823638_VALIDATE_RESERVE_CERTIFICATE_NEW)
                            val certificateHelper = self.certificateOperations as CertificateHelper
                            // With the flag enabled, the whole chain is parsed and only its root
                            // is stored, as base64 of its encoded form, with 2 passed to the
                            // encoder. With the flag disabled, a single certificate is parsed and
                            // only its SHA-256 hash is stored.
                            if (validateReserveCertificate) {
                                val certChainCertificates = (certificateHelper.parseCertificates(webCertChainBase64) as List<X509Certificate>).toTypedArray()
                                val root = certificateHelper.findRootCertificate(certChainCertificates)
                                if (root != null) {
                                    val bytes = root.encoded
                                    val base64 = (certificateHelper.encoder as Base64Codec).encode(bytes, 2)
                                    editor.setSecurityCenterReserveSslCertificateBase64(base64)
                                } else {
                                    // When no root is found, the warning goes to every log sink
                                    // and no certificate value is set.
                                    val tag = Logger.makeTag("a")
                                    val loggers = Logger.getInstance().sinks as Set<*>
                                    for (logger in loggers) {
                                        val error = "Failed to determine root certificate in reserve certificates chain. Reserve certificate will not be saved"
                                        (logger as LogSink).logWarning(tag, error, null)
                                    }
                                }
                            } else {
                                val webCertificate = certificateHelper.parseCertificate(webCertChainBase64) as X509Certificate
                                val sha256 = certificateHelper.computeHash(webCertificate, "SHA-256")
                                editor.setSecurityCenterReserveSslCertificateHash(sha256)
                            }
                            // The weak hash is written and committed on every path that reaches
                            // here, even when no root was found. Any exception before this line,
                            // such as a parse or cast failure, is logged and nothing is committed.
                            editor.setSecurityCenterReserveSslCertificateWeakHash(webHash).commitWithoutEvent()
                        }
                    } catch (e: Exception) {
                        Logger.error("a", e)
                    }
                } else if (event is WebServerCertificatesReceivedEvent) {
                    try {
                        val webCerts = event.payload as WebServerCertificates
                        val webCertBase64List = webCerts.webServerCertsBase64
                        // An empty list leaves the stored web server certificates untouched.
                        if (webCertBase64List.size > 0) {
                            val certificateHelper = self.certificateOperations as CertificateHelper
                            val certList = HashSet<String>()
                            val hashList = HashSet<String>()
                            // Every entry is parsed, and its base64 text and SHA-1 hash are
                            // collected into sets. A null hash becomes the empty string.
                            // Duplicates collapse: two identical certificates leave one entry in
                            // each set.
                            val indices = 0 until webCertBase64List.size
                            for (i in indices) {
                                val webCertBase64 = webCertBase64List.get(i)
                                val webCertificate = certificateHelper.parseCertificate(webCertBase64) as X509Certificate
                                val sha1 = certificateHelper.computeHash(webCertificate, "SHA-1")
                                val hash = sha1 ?: ""
                                certList.add(webCertBase64)
                                hashList.add(hash)
                            }
                            // Both sets are written in one commit, only after every certificate
                            // parsed. One failure aborts the loop, and nothing is written.
                            self.webServerCertificateSettings.edit().setWebServerCertificatesBase64(certList).setWebServerCertificateHashes(hashList).commit()
                        }
                    } catch (e: Exception) {
                        Logger.error("a", e)
                    }
                }
            }
            28 -> {
                val self = this.target as BaseAppsFragment
                val executors = self.settingsStore
                // Any event queues AppsRefreshTask code 1 on the fragment's primary executor.
                executors.primaryExecutor.execute(AppsRefreshTask(self, 1))
            }
            else -> {
                val self = this.target as DelegatingAdapter
                if (event is RootStateChangedEvent) {
                    val eulaManager = self.instance as EulaManager
                    // The root state is recorded in analytics only after the EULA is accepted. The
                    // value is true only for the exact Root state, and every other state records
                    // false.
                    if (eulaManager.isEulaAccepted) {
                        Analytics.DeviceManagement.RootState.setRooted(event.rootState == com.evvania.rootdetector.state.DeviceRootState.Root)
                    }
                }
            }
        }
    }

}
