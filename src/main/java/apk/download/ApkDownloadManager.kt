package apk.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import app.download.cache.AppDownloadInfoStorageRepository
import app.download.cache.DownloadInfoCache
import app.files.FileUtils
import app.log.LogSink
import app.logging.AccessibilityController
import app.logging.Logger2
import com.evvania.endpoint.apkdownloader.ApkDownloadStore
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import java.io.File
import java.util.Timer

/**
 * storageRepository must be a DownloadInfoCache, because every lookup casts it to that type.
 */
class ApkDownloadManager(val context: Context, private val storageRepository: AppDownloadInfoStorageRepository) : ApkDownloadStore {
    private val lock: Any

    val downloadManager: DownloadManager

    /**
     * True only when a record exists for the link and its download is still active. The cache is
     * read under the lock.
     */
    override fun hasApk(link: String): Boolean {
        synchronized(lock) {
            val cached: AppDownloadInfo? = (storageRepository as DownloadInfoCache).infoByLink[link]
            return cached != null && AccessibilityController.isDownloadActive(cached, downloadManager)
        }
    }

    override fun getApkFile(packageName: String): File? {
        var file: File? = null
        val info: AppDownloadInfo? = getDownloadInfo(packageName)
        if (info != null && AccessibilityController.isDownloadComplete(info, downloadManager)) {
            file = AccessibilityController.getDownloadedFile(info, downloadManager, context)
        }
        return file
    }

    override fun deleteApk(packageName: String) {
        removeDownload(getDownloadInfo(packageName))
    }

    /**
     * Null when the system has no file URI for the id, such as for a download that has not
     * finished.
     */
    override fun getStatusText(downloadId: Long): String? {
        return downloadManager.getUriForDownloadedFile(downloadId)?.toString()
    }

    /**
     * Returns false when the link cannot be parsed or enqueue throws. Notification visibility 0
     * hides the notification, but the download stays listed in the Downloads UI.
     */
    override fun addDownloadInfo(info: AppDownloadInfo): Boolean {
        synchronized(lock) {
            try {
                val packageUri: Uri = Uri.parse(info.link)
                val request: DownloadManager.Request = DownloadManager.Request(packageUri)
                    .setAllowedOverRoaming(false)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(0)
                    .setVisibleInDownloadsUi(true)
                val downloadId: Long = downloadManager.enqueue(request)
                // Set before scheduling, because the status task queries the download by this id.
                info.systemId = downloadId
                // Each download gets its own Timer, and the status check runs once after 3000 ms.
                Timer()
                    .schedule(
                        DownloadStatusTask(info, this, downloadId),
                        3000L
                    )
            } catch (e: Exception) {
                Logger2.logError(
                    "c",
                    e
                )
                return false
            }
        }
        return true
    }

    override fun getDownloadInfo(packageName: String): AppDownloadInfo? {
        return (storageRepository as DownloadInfoCache).findByPackageName(packageName)
    }

    override fun cancel(downloadId: Long) {
        val info: AppDownloadInfo? = (storageRepository as DownloadInfoCache).findBySystemId(downloadId)
        if (info != null) {
            removeDownload(info)
        }
    }

    /**
     * Deletes the whole temp directory under filesDir. A failed deletion is only logged.
     */
    override fun clearAll() {
        val currentTempDir: File = File(context.getFilesDir(), "temp")
        if (currentTempDir.exists() && !FileUtils.deleteRecursively(currentTempDir)) {
            val tag: String = Logger2.formatTag("c")
            for (sink in Logger2.instance().sinks as Set<*>) {
                (sink as LogSink).log(tag, "failed temp dir deletion", null)
            }
        }
    }

    /**
     * Null is ignored. On API 24 and later it also deletes the temp file named after the system
     * id, and a failed delete is only logged.
     */
    fun removeDownload(info: AppDownloadInfo?) {
        if (info != null) {
            downloadManager.remove(info.systemId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val file: File = File(AccessibilityController.getTempDirectory(context), info.systemId.toString())
                if (!file.delete()) {
                    val tag: String = Logger2.formatTag(AppDownloadInfo.TAG)
                    val message: String = "Failed to delete temporary file " + file.getAbsolutePath()
                    for (sink in Logger2.instance().sinks as Set<*>) {
                        (sink as LogSink).log(tag, message, null)
                    }
                }
            }
            // Must come last, because the temp file name above is built from the old id.
            info.systemId = -1L
        }
    }

    init {
        lock = Any()
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
}
