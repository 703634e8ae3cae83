/*
 * A repeating alarm event that checks the app-control lists for missing apps. On each run, when
 * the app is device owner, it re-enables the stored entries and queues APK downloads for mandatory
 * apps that are not installed. Each run also posts one mandatory event and one recommended event,
 * chosen by whether each list is empty. When both lists are empty, it clears the monitor's
 * scheduled flag and cancels the alarm. Otherwise, while that flag stays set, it schedules a new
 * event one check interval later.
 */
package com.evvania.endpoint.appfiltering

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evvania.kmsshared.DeviceAdminChecker as AdminComponentHelper
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl as AppDownloadRepositoryImpl
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.AlarmEventScheduler
import com.evvania.kmsshared.alarmscheduler.EventType
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import alarmhelpers.AlarmEventWorkerHelper
import java.io.ObjectInputStream
import java.util.Date
import injection.Injector
import injection.Injector.daggerComponentsProvider
import alarmworker.AlarmEventWorker
import appcomponent.AppComponentHolder
import com.evvania.endpoint.appfiltering.MissingApp as AppControlAppInfo

class MissingAppsAlarmEvent(date: Date) : AlarmEvent(EventType.AppControlMissingApps) {

    /**
     * Not serialized with the event. The constructor and readObject both fill it from the app
     * component, so it is set before run.
     */
    @Transient
    lateinit var missingAppsMonitor: MissingAppsMonitor

    init {
        mNextDate = date
        // Fails fast when the dagger components have not been set up yet
        daggerComponentsProvider
        val monitor = AppComponentHolder.component().missingAppsMonitorProvider.get()
        Injector.inject(monitor)
        missingAppsMonitor = monitor
    }

    // The transient monitor is restored after deserialization
    private fun readObject(inputStream: ObjectInputStream) {
        inputStream.defaultReadObject()
        daggerComponentsProvider
        val monitor = AppComponentHolder.component().missingAppsMonitorProvider.get()
        Injector.inject(monitor)
        missingAppsMonitor = monitor
    }

    override fun getEventWorkerClass(): Class<*> {
        return MissingAppsCheckWorker::class.java
    }

    /**
     * Returns true before a run and false after one. Run schedules the next event itself, so no
     * further time update is requested.
     */
    override fun updateNextTime(afterRun: Boolean): Boolean {
        return !afterRun
    }

    override fun run() {
        val monitorImpl = missingAppsMonitor

        val workProfileSettings = monitorImpl.deviceAdminRepository

        // Only when device owner, each stored category entry goes to enableSystemApp2 on every
        // run.
        if (AdminComponentHelper.isDeviceOwner(workProfileSettings.context)) {
            for (storedPackage in monitorImpl.missingAppsInfoManager.allCategories) {
                workProfileSettings.enableSystemApp2(storedPackage)
            }
        }

        val appControlSets = monitorImpl.missingAppsInfoManager

        val mandatoryApps = appControlSets.getCategoriesByType(AppControlType.Mandatory)

        val notEmpty = !mandatoryApps.isEmpty()

        val eventBus = monitorImpl.appControlEventEmitter

        // Exactly one mandatory event is posted per run: AppFilterMandatory when entries exist,
        // AppFilterMandatoryChanged when the list is empty.
        if (notEmpty) {
            eventBus.postEvent(AppFilterMandatory.INSTANCE)
        } else {
            eventBus.postEvent(AppFilterMandatoryChanged.INSTANCE)
        }

        val appsOfType = appControlSets.getCategoriesByType(AppControlType.Recommended)

        val recommendedNotEmpty = !appsOfType.isEmpty()

        if (recommendedNotEmpty) {
            eventBus.postEvent(AppFilterRecommended.INSTANCE)
        } else {
            eventBus.postEvent(AppFilterRecommendedChanged.INSTANCE)
        }

        // True when either list has entries. For example, no mandatory apps and two recommended
        // apps gives false or true, which is true, so the alarm is kept.
        val some = notEmpty or recommendedNotEmpty

        // Downloads also need device-owner status and are attempted only for mandatory apps, never
        // for recommended ones.
        if (AdminComponentHelper.isDeviceOwner(workProfileSettings.context) && !mandatoryApps.isEmpty()) {

            val downloadApkRepository = monitorImpl.downloadApkRepository.get()


            // Only apps that are not installed, have a source URL and are not downloaded yet
            val downloadInfos = mandatoryApps
                .asSequence()
                .filter(object : (AppControlAppInfo) -> Boolean {
                    override fun invoke(app: AppControlAppInfo): Boolean {
                        val packageName = app.getPackageName()

                        // The repository is cast to its implementation to reach apkDownloader; any
                        // other implementation throws ClassCastException here.
                        val appDownloadRepositoryImpl = downloadApkRepository as AppDownloadRepositoryImpl

                        val fileFor = appDownloadRepositoryImpl.apkDownloader.getApkFile(packageName)
                        // A null file from getApkFile counts as not downloaded.
                        val exists = fileFor?.exists() == true

                        val blockContinue =
                            !app.installed and (app.appEntry.url != null) and !exists
                        return blockContinue
                    }
                })
                .map(object : (AppControlAppInfo) -> AppDownloadInfo {
                    override fun invoke(mandatoryApp: AppControlAppInfo): AppDownloadInfo {
                        val url = mandatoryApp.appEntry.url
                        // The filter already rejected apps whose url was null, so this check
                        // passes for each app that reaches the map.
                        val requiredUrl = requireNotNull(url)
                        val packageName = mandatoryApp.getPackageName()
                        val downloadInfo = AppDownloadInfo(requiredUrl, packageName, true, false)

                        return downloadInfo
                    }
                })

            // The sequence is lazy, so filtering, mapping and startDownload happen one app at a
            // time as the iterator advances.
            val iterator = downloadInfos.iterator()

            while (iterator.hasNext()) {
                (downloadApkRepository as AppDownloadRepositoryImpl).startDownload(iterator.next())
            }

        }
        // The flag reset and the cancel run together under the monitor's lock, so other code that
        // locks the monitor never sees one without the other.
        if (!some) {
            val lock = monitorImpl
            synchronized(lock, object : Function0<Unit> {
                override fun invoke() {
                    monitorImpl.isScheduled = false
                    AppComponentHolder.component().alarmSchedulerProvider.get().cancelEvent(EventType.AppControlMissingApps)
                }
            })
        }

        // The next check is due CHECK_INTERVAL_MS after the moment run finishes, not after the
        // previous due date.
        if (monitorImpl.isScheduled) {
            AppComponentHolder.component().alarmSchedulerProvider.get()
                .schedule(MissingAppsAlarmEvent(Date(System.currentTimeMillis() + MissingAppsMonitor.CHECK_INTERVAL_MS)))
        }
    }

    /**
     * The worker class returned by getEventWorkerClass. It only injects its dependencies and
     * reports success.
     */
    class MissingAppsCheckWorker(context: Context, params: WorkerParameters) :
        Worker(context, params), AlarmEventWorker {

        override fun doWork(): Result {
            daggerComponentsProvider
            AlarmEventWorkerHelper
                .inject(
                    this,
                    AppComponentHolder.component().workerDependencies()
                )

            return Result.success()
        }

        override fun createAlarmEvent(): AlarmEvent? {
            return MissingAppsAlarmEvent(
                Date(
                    System.currentTimeMillis() +
                            MissingAppsMonitor.CHECK_INTERVAL_MS
                )
            )
        }

        /**
         * Passes the scheduler and event unchanged to AlarmEventWorkerHelper, even when the event
         * is null.
         */
        override fun scheduleEvent(
            alarmEventScheduler: AlarmEventScheduler,
            alarmEvent: AlarmEvent?
        ) {
            AlarmEventWorkerHelper.schedule(alarmEventScheduler, alarmEvent)
        }
    }

    companion object {
        /**
         * A fixed serialization id; stored events deserialize only while it matches.
         */
        private const val serialVersionUID = 684097891260098531L
    }
}
