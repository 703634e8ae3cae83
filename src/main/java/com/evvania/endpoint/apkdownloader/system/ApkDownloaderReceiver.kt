/*
 * Handles DownloadManager broadcasts for APK downloads that have stored AppDownloadInfo. A
 * notification click opens the system downloads screen. A completion broadcast is matched to
 * stored info by its system download id. On success it posts FileDownloadInfo, checks that the
 * file parses as a package archive, then installs it or hands the link to an external downloader.
 * On failure it reads status and reason from DownloadManager, posts ErrorDownloadInfo, and either
 * warns about the link or falls back to the external downloader. Every dependency is fetched from
 * the application component at the start of onReceive, before any branch reads it.
 */
package com.evvania.endpoint.apkdownloader.system

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.view.DownloadStatus
import dagger.internal.Preconditions as ProvisionChecks
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback
import com.evvania.endpoint.apkdownloader.ApkDownloaderContextHolder
import com.evvania.endpoint.apkdownloader.DownloadEventImpl as ApkDownloaderEventEmitter
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.apkdownloader.ErrorDownloadInfo
import com.evvania.endpoint.apkdownloader.FileDownloadInfo
import com.evvania.kmsshared.reports.ReportEventQueue
import app.logging.AccessibilityController
import app.logging.Logger2
import app.di.ComponentHolder
import dagger.internal.DoubleCheck
import app.core3.ApplicationComponent
import app.antivirus.ComponentSwitchingProvider
import app.log.LogSink
import app.antivirus.ComponentSwitchingProvider as SwitchingProvider
import app.download.cache.AppDownloadInfoStorageRepository
import app.download.cache.DownloadInfoCache as AppDownloadInfoStorageRepositoryImpl
import app.camerablock.SilentModeHelper
import java.io.Serializable

/**
 * All lateinit fields are assigned at the top of each onReceive, and reading one before that
 * throws UninitializedPropertyAccessException.
 */
class ApkDownloaderReceiver : BroadcastReceiver() {

    lateinit var downloadApkRepository: ApkDownloadCallback
    lateinit var appDownloadInfoStorageRepository: AppDownloadInfoStorageRepository
    /**
     * DoubleCheck.lazy wrappers build their instance on the first get() and return that same
     * instance afterwards, so toasts and reports are only built if the failure branch needs them.
     */
    lateinit var toasts: dagger.Lazy<SilentModeHelper>
    lateinit var reports: dagger.Lazy<ReportEventQueue>
    lateinit var apkDownloaderEventEmitter: dagger.Lazy<ApkDownloaderEventEmitter>
    lateinit var apkUtils: ApkDownloaderContextHolder

    override fun onReceive(context: Context, intent: Intent) {
        val applicationComponent: ApplicationComponent =
            ComponentHolder.daggerComponentsProvider.applicationComponent()
        val toastsComponent: ApplicationComponent =
            ComponentHolder.daggerComponentsProvider.applicationComponent()
        val getToasts = ComponentSwitchingProvider(toastsComponent, 1)
        val getReports = ComponentSwitchingProvider(applicationComponent, 0)
        val getEmitter = SwitchingProvider(applicationComponent, 29)

        // The repositories are taken from their providers each time a broadcast arrives; only the
        // three Lazy fields defer creation.
        val repository =
            applicationComponent.downloadApkRepositoryProvider.get() as ApkDownloadCallback
        ProvisionChecks.checkNotNull(repository)
        downloadApkRepository = repository
        val storageRepository =
            applicationComponent.appDownloadInfoStorageRepositoryProvider.get() as AppDownloadInfoStorageRepository
        ProvisionChecks.checkNotNull(storageRepository)
        appDownloadInfoStorageRepository = storageRepository
        toasts = DoubleCheck.lazy(getToasts) as dagger.Lazy<SilentModeHelper>
        reports = DoubleCheck.lazy(getReports) as dagger.Lazy<ReportEventQueue>
        apkDownloaderEventEmitter = DoubleCheck.lazy(getEmitter) as dagger.Lazy<ApkDownloaderEventEmitter>
        // apkUtils keeps the application context, whose packageManager is used below to parse the
        // downloaded archive.
        apkUtils = ApkDownloaderContextHolder(applicationComponent.context())

        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's non-activity
        // context. After this, the action fails the next check, so a click does nothing more.
        if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED" == intent.action) {
            val downloadIntent = Intent("android.intent.action.VIEW_DOWNLOADS")
            downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(downloadIntent)
        }
        if ("android.intent.action.DOWNLOAD_COMPLETE" != intent.action) {
            return
        }
        // A missing EXTRA_DOWNLOAD_ID gives -1, which skips the lookup but still reaches the
        // REMOVE check at the end.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (downloadId != -1L) {
            // A download with no stored entry for this system id returns null, and then no event,
            // install or report happens for it.
            val appDownloadInfo: AppDownloadInfo? =
                (appDownloadInfoStorageRepository as AppDownloadInfoStorageRepositoryImpl)
                    .findBySystemId(downloadId)
            if (appDownloadInfo != null) {
                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val isCorrectDownload = AccessibilityController.isDownloadComplete(
                    appDownloadInfo,
                    downloadManager
                )
                if (isCorrectDownload) {
                    val downloadedFile = AccessibilityController.getDownloadedFile(
                        appDownloadInfo,
                        downloadManager,
                        context
                    )
                    // With no file the download is only logged as a warning, and listeners get
                    // neither a file event nor an error event.
                    if (downloadedFile != null) {
                        // The file event is posted before the archive is checked, so listeners
                        // receive it even when the file later fails to parse as an APK.
                        apkDownloaderEventEmitter.get().postEvent(
                            FileDownloadInfo(
                                appDownloadInfo.packageName,
                                appDownloadInfo.link,
                                appDownloadInfo.selfId,
                                downloadedFile
                            )
                        )
                        val packageManager = apkUtils.context.packageManager
                        // getPackageArchiveInfo with flags 0 returns null when the file cannot be
                        // parsed as a package archive, which is how a real APK is told apart from
                        // other downloaded content.
                        val packageInfo = packageManager.getPackageArchiveInfo(
                            downloadedFile.absolutePath,
                            0
                        )
                        if (packageInfo != null) {
                            // A valid archive without isAutoInstall is left to listeners of the
                            // file event, and nothing is installed here.
                            if (appDownloadInfo.isAutoInstall) {
                                (downloadApkRepository as DownloadApkRepositoryImpl)
                                    .installApk(downloadedFile, appDownloadInfo)
                            }
                        } else if (appDownloadInfo.isExternalDownloaderEnabled) {
                            // An unparsable file whose info has the external downloader enabled is
                            // handed over to it by link.
                            val link: String = appDownloadInfo.link
                            (downloadApkRepository as DownloadApkRepositoryImpl)
                                .launchExternalDownloader(link)
                        } else {
                            // The warning goes to every sink in Logger2. Each element of the set
                            // is cast to LogSink, so any other type there would throw
                            // ClassCastException.
                            val message =
                                "got wrong apk file and it is not external link: $appDownloadInfo"
                            val tag = Logger2.tag("ApkDownloaderReceiver")
                            for (logger in Logger2.instance().loggers as Set<*>) {
                                (logger as LogSink).warn(tag, message, null)
                            }
                        }
                    } else {
                        val message = "DOWNLOADED FILE INFO IS MISSING FOR: $appDownloadInfo"
                        val tag = Logger2.tag("ApkDownloaderReceiver")
                        for (logger in Logger2.instance().loggers as Set<*>) {
                            (logger as LogSink).warn(tag, message, null)
                        }
                    }
                } else {
                    // Falls back to an unknown status (-1) when the download cannot be read
                    val statusToUse: DownloadStatus = run {
                        val cursor = AccessibilityController.queryDownload(
                            downloadManager,
                            appDownloadInfo.systemId
                        )
                        if (cursor != null) {
                            // runCatching logs any exception, and cursor.use closes the cursor on
                            // every path. return@run leaves the run block with the first row's
                            // status, reason and media type.
                            runCatching {
                                cursor.use {
                                    // An empty cursor, a null cursor or an exception all fall
                                    // through to the -1 fallback below. getColumnIndex returns -1
                                    // for an absent column, and reading that index throws, which
                                    // also lands there.
                                    if (cursor.moveToFirst()) {
                                        return@run DownloadStatus(
                                            cursor.getInt(
                                                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                                            ),
                                            cursor.getInt(
                                                cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                                            ),
                                            cursor.getString(
                                                cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)
                                            )
                                        )
                                    }
                                }
                            }.onFailure { Logger2.error(AppDownloadInfo.TAG, it) }
                        }
                        DownloadStatus(-1, -1, "")
                    }
                    // The error event is posted for every download that reaches this branch,
                    // before and regardless of how the status is classified below.
                    val eventEmitter = apkDownloaderEventEmitter.get()
                    ComponentHolder.daggerComponentsProvider.applicationComponent()
                    eventEmitter.postEvent(
                        ErrorDownloadInfo(
                            appDownloadInfo.selfId,
                            appDownloadInfo.packageName,
                            appDownloadInfo.link,
                            ""
                        )
                    )
                    val reason: Int = statusToUse.reason
                    val statusLoader: Int = statusToUse.status
                    // A failed download with one of the four listed reasons, or a paused download
                    // waiting to retry, counts as a link problem. With the fallback status -1 and
                    // reason -1 nothing matches here, so only the external downloader branch can
                    // run.
                    if ((statusLoader == DownloadManager.STATUS_FAILED &&
                                (reason == DownloadManager.ERROR_HTTP_DATA_ERROR ||
                                        reason == DownloadManager.ERROR_UNHANDLED_HTTP_CODE ||
                                        reason == DownloadManager.ERROR_UNKNOWN ||
                                        reason == DownloadManager.ERROR_TOO_MANY_REDIRECTS))
                        || statusLoader == DownloadManager.STATUS_PAUSED &&
                        reason == DownloadManager.PAUSED_WAITING_TO_RETRY
                    ) {
                        toasts.get()
                            .showSilentNotification(StringResourceIds.problem_with_link_to_app, 1)
                        // Only the link is passed as a report parameter, and the external
                        // downloader is not tried for these link problems.
                        reports.get().addWithParams(114, arrayOf<Serializable>(appDownloadInfo.link))
                    } else if (appDownloadInfo.isExternalDownloaderEnabled) {
                        val link: String = appDownloadInfo.link
                        (downloadApkRepository as DownloadApkRepositoryImpl)
                            .launchExternalDownloader(link)
                    }
                }
            }
        }
        // Reached for every DOWNLOAD_COMPLETE broadcast, whatever happened above.
        // DownloadManager.remove cancels the download and deletes its file.
        if (intent.getBooleanExtra("REMOVE", false)) {
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.remove(downloadId)
        }
    }
}
