/*
 * Sends download requests to either a custom downloader or a system download manager, and keeps a
 * record of each accepted request in a storage repository keyed by link. A record whose customId
 * is not -1 belongs to the custom downloader, and every other record goes to the system one.
 * Lookups by self id or package name read the stored record first. Calls with an unknown id or
 * package therefore do nothing or return null.
 */
package com.evvania.endpoint.apkdownloader

import android.util.Log
import app.apkdownloader.impl.ApkDownloaderImpl
import app.download.cache.AppDownloadInfoStorageRepository
import app.log.AppLog as Logger
import app.log.LogSink
import apk.download.ApkDownloadManager
import java.io.File

class CombinedApkDownloader(
    val systemApkDownloader: ApkDownloadManager,
    val customApkDownloader: ApkDownloaderImpl,
    val appDownloadInfoStorageRepository: AppDownloadInfoStorageRepository,
    val apkDownloaderEventEmitter: DownloadEventImpl,

    ) : ApkDownloaderInterface {

    /**
     * Returns true if either downloader has the link, and the custom downloader is asked first.
     */
    override fun hasApk(link: String): Boolean =
        customApkDownloader.hasApk(link) || systemApkDownloader.hasApk(link)

    /**
     * The system manager's file wins, and the custom downloader's file is used only when the
     * system manager has none.
     */
    override fun getApkFile(packageName: String): File? =
        systemApkDownloader.getApkFile(packageName) ?: customApkDownloader.getApkFile(packageName)

    override fun deleteApk(packageName: String) {
        logInfo("removeDownloadForPackage: $packageName")
        // With no stored record for the package, neither downloader is touched.
        val downloadInfo = getDownloadInfo(packageName) ?: return
        if (downloadInfo.customId != -1L) {
            customApkDownloader.deleteApk(packageName)
        } else {
            systemApkDownloader.deleteApk(packageName)
        }
        // The record is removed by link after the file is deleted, so the next request for that
        // link starts a fresh download.
        appDownloadInfoStorageRepository.remove(downloadInfo.link)
    }

    override fun getStatusText(selfId: Long): String? {
        logInfo("getUriStringForDownloadedFile: $selfId")
        // Returns null for an unknown self id, and no downloader is queried in that case.
        val info = appDownloadInfoStorageRepository.findBySelfId(selfId) ?: return null
        val statusText = if (info.customId != -1L) {
            customApkDownloader.getStatusText(info.customId)
        } else {
            systemApkDownloader.getStatusText(info.systemId)
        }
        Logger.logLazily(javaClass.simpleName) { "getUriStringForDownloadedFile: $selfId -> $statusText" }
        return statusText
    }

    override fun addDownloadInfo(info: AppDownloadInfo): Boolean {
        logInfo("requestDownload: ${info.link}")
        // Refuses only when both a stored record and a downloaded APK exist for the link. A record
        // whose APK is gone, or an APK with no record, leads to a new download.
        if (appDownloadInfoStorageRepository.get(info.link) != null && hasApk(info.link)) {
            return false
        }

        // When the custom downloader accepts the link, the request always counts as successful.
        // Otherwise the system manager's boolean result decides.
        val success = if (customApkDownloader.canDownload(info.link)) {
            logInfo("requestDownload: use custom downloader for ${info.link}")
            customApkDownloader.addDownloadInfo(info)
            true
        } else {
            logInfo("requestDownload: use system downloader for ${info.link}")
            systemApkDownloader.addDownloadInfo(info)
        }

        // The event is posted and then the record is stored, but only on success, so a refused
        // request leaves no record.
        if (success) {
            apkDownloaderEventEmitter.postEvent(DownloadRequestedEvent(info.packageName, info.link, info.selfId))
            appDownloadInfoStorageRepository.put(info)
        }
        return success
    }

    override fun getDownloadInfo(packageName: String): AppDownloadInfo? {
        return appDownloadInfoStorageRepository.findByPackageName(packageName)
    }

    override fun cancel(selfId: Long) {
        logInfo("removeDownloadForPackage: $selfId")
        val downloadInfo = appDownloadInfoStorageRepository.findBySelfId(selfId) ?: return
        if (downloadInfo.customId != -1L) {
            customApkDownloader.cancel(downloadInfo.customId)
        } else {
            systemApkDownloader.cancel(downloadInfo.systemId)
        }
        appDownloadInfoStorageRepository.remove(downloadInfo.link)
    }

    override fun clearAll() {
        systemApkDownloader.clearAll()
        customApkDownloader.clearAll()
    }

    // Writes the message at info level to every registered log sink
    private fun logInfo(message: String) {
        val tag = Logger.tag(javaClass.simpleName)
        // Each sink is cast to LogSink, so an element of any other type throws.
        for (sink in Logger.getInstance().sinks as Set<*>) {
            (sink as LogSink).log(Log.INFO, tag, message, null)
        }
    }
}
