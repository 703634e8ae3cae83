/*
 * Implements ApkDownloadStore on top of a file download manager. Each app download lives in the
 * download info cache, found by link or package name, and its customId points to a stored
 * file-download record. addDownloadInfo creates and saves that record, schedules the worker, and
 * writes the id back into the AppDownloadInfo, which is what later lookups follow. Lookups return
 * false or null while the downloader setting is off, but deleteApk, cancel, addDownloadInfo and
 * clearAll do not check it.
 */
package app.apkdownloader.impl

import androidx.core.content.FileProvider
import callbacks.FileDownloaderEventCallback
import com.fenvevel.filedownloader.DownloadInfo
import com.fenvevel.filedownloader.FileDownloadManager
import com.fenvevel.filedownloader.FileDownloadManager as FileDownloadManagerImpl
import com.fenvevel.filedownloader.FileDownloaderInfoHolder
import com.fenvevel.filedownloader.FileDownloaderInfoRepository
import com.evvania.endpoint.apkdownloader.ApkDownloadStore
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import com.evvania.kmsshared.settings.SettingsProvider
import app.download.cache.AppDownloadInfoStorageRepository
import app.download.cache.DownloadInfoCache
import app.logging.Logger2 as Logs
import app.files.FileUtils
import app.wifi2.SettingsChangeListener
import app.log.AppLog as Logger
import java.io.File
import java.util.UUID

class ApkDownloaderImpl(
    val fileDownloaderManager: FileDownloadManager,
    val fileDownloadInfoProvider: FileDownloaderInfoHolder,
    val settingsProvider: SettingsProvider,
    val appDownloadInfoStorageRepository: AppDownloadInfoStorageRepository,
    customApkDownloaderEventListener: ApkDownloaderEventListener,
    customApkDownloaderCleaner: ApkDownloaderState
) : ApkDownloadStore {

    /**
     * Wires both helpers in at construction: the listener receives file downloader events, and the
     * state object follows changes to the downloader-enabled setting.
     */
    init {
        customApkDownloaderEventListener.fileDownloaderEventRepository
            .addListener(FileDownloaderEventCallback(customApkDownloaderEventListener, 21))
        customApkDownloaderCleaner.settingsProvider.kesDownloaderSettings.subject.kesDownloaderEnabled
            .addSubscriber(SettingsChangeListener(customApkDownloaderCleaner, 8))
    }

    /** Links are taken by this downloader only while it is switched on in the settings. */
    fun canDownload(link: String): Boolean =
        settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled && link.isNotBlank()

    /**
     * Returns true only when the setting is on, the link is cached, and its record exists with
     * state 1 or 2.
     */
    override fun hasApk(link: String): Boolean {
        if (!settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled) return false
        val cache = (appDownloadInfoStorageRepository as DownloadInfoCache).infoByLink[link] as AppDownloadInfo? ?: return false
        // A customId of -1 is treated as having no download record.
        val customId = cache.customId.takeIf { it != -1L } ?: return false
        val status = fileDownloadInfoProvider.fileDownloaderInfoRepository.getFileInfo(customId)?.let { it.state }
        return status == 1 || status == 2
    }

    /**
     * Every missing step, from the setting to an empty stored path, yields null instead of a File.
     */
    override fun getApkFile(packageName: String): File? {
        if (!settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled) return null
        val cache = (appDownloadInfoStorageRepository as DownloadInfoCache).findByPackageName(packageName) ?: return null
        val customId = cache.customId.takeIf { it != -1L } ?: return null
        val path = fileDownloadInfoProvider.fileDownloaderInfoRepository.getFileInfo(customId)?.filePath ?: return null
        return if (path.isNotEmpty()) File(path) else null
    }

    /**
     * Works regardless of the setting: if the package has a record id, its download is cancelled.
     */
    override fun deleteApk(packageName: String) {
        val cache = (appDownloadInfoStorageRepository as DownloadInfoCache).findByPackageName(packageName) ?: return
        val customId = cache.customId.takeIf { it != -1L } ?: return
        (fileDownloaderManager as FileDownloadManagerImpl).cancel(customId)
    }

    /**
     * Returns a content URI string for the record's file rather than a status, using the authority
     * packageName + ".fileprovider"; for package "a.b" that is "a.b.fileprovider".
     */
    override fun getStatusText(customId: Long): String? {
        if (!settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled) return null
        val manager = fileDownloaderManager as FileDownloadManagerImpl
        val context = manager.context
        val downloadInfo = manager.infoRepository.getFileInfo(customId) ?: return null
        // A null filePath throws inside the try, so it ends as null just like a FileProvider
        // failure.
        return try {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(downloadInfo.filePath!!)).toString()
        } catch (e: Exception) {
            null
        }
    }

    override fun addDownloadInfo(info: AppDownloadInfo): Boolean {
        val requestMessage = "requestDownload: " + info.link
        val tag = Logs.tag("a")
        for (logger in Logs.getInstance().loggers as Set<*>) {
            Logger.log(4, tag, requestMessage, null)
        }
        // The id starts at -1 so a real one is generated under the lock below; the random UUID
        // name gives each request its own .apk file.
        val fileDownloaderInfo = DownloadInfo(
            -1L,
            info.link,
            UUID.randomUUID().toString() + ".apk",
            true,
            1,
            1,
            "",
            1,
            1,
            System.currentTimeMillis()
        )
        val manager = fileDownloaderManager as FileDownloadManagerImpl
        val addMessage = "addDownloadInfo: " + fileDownloaderInfo.url
        val managerTag = Logs.tag("p")
        for (logger in Logs.getInstance().loggers as Set<*>) {
            Logger.log(4, managerTag, addMessage, null)
        }
        val infoRepository = manager.infoRepository
        // Locking on the repository class makes load, prune, add and save one step for every
        // caller in this process, so concurrent adds cannot overwrite each other's lists.
        synchronized(FileDownloaderInfoRepository::class.java) {
            val infos = (infoRepository.fileDownloaderInfoPrefs.loadFileInfos() as Collection<DownloadInfo>).toMutableList()
            FileDownloaderInfoRepository.removeExpired(infos)
            if (fileDownloaderInfo.id == -1L) {
                fileDownloaderInfo.id = infoRepository.generateId()
            }
            fileDownloaderInfo.timestamp = System.currentTimeMillis()
            infos.add(fileDownloaderInfo)
            infoRepository.fileDownloaderInfoPrefs.saveFileInfos(infos)
        }
        // The worker is scheduled with no delay only after the record is saved, so it can find
        // that record.
        manager.scheduleWorker(fileDownloaderInfo, 0L)
        // The caller's info gets the new id, which hasApk, getApkFile and deleteApk follow later;
        // the method returns true on every path that finishes.
        info.customId = fileDownloaderInfo.id
        return true
    }

    override fun getDownloadInfo(packageName: String): AppDownloadInfo? {
        if (!settingsProvider.kesDownloaderSettings.isKesDownloaderEnabled) return null
        return (appDownloadInfoStorageRepository as DownloadInfoCache).findByPackageName(packageName)
    }

    override fun cancel(customId: Long) {
        (fileDownloaderManager as FileDownloadManagerImpl).cancel(customId)
    }

    /**
     * Deletes the "kesdownload" folder under the app's external files dir; when that dir is
     * unavailable, or the folder does not exist, nothing happens.
     */
    override fun clearAll() {
        val externalFilesDir = (fileDownloaderManager as FileDownloadManagerImpl).pathProvider.context.getExternalFilesDir(null)
        val path = if (externalFilesDir == null) null else File(externalFilesDir, "kesdownload").absolutePath
        if (path != null) {
            val file = File(path)
            // A failed recursive delete is logged as an error to every registered logger.
            if (file.exists() && !FileUtils.deleteRecursively(file)) {
                val tag = Logs.tag("p")
                for (logger in Logs.getInstance().loggers as Set<*>) {
                    (logger as Logger).error(tag, "Failed to delete internal download dir", null)
                }
            }
        }
    }
}
