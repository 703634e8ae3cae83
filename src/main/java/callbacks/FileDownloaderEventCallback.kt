package callbacks

import com.evvania.endpoint.apkdownloader.DownloadEventImpl
import app.apkdownloader.impl.ApkDownloaderEventListener
import app.download.cache.AppDownloadInfoStorageRepository
import app.logging.Logger2
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.apkdownloader.ErrorDownloadInfo
import com.evvania.endpoint.apkdownloader.FileDownloadInfo
import com.evvania.events.EventHandler
import com.fenvevel.filedownloader.FileDownloaderInfoHolder
import com.fenvevel.filedownloader.LongValue
import com.fenvevel.filedownloader.LongValueSubtypeF
import com.fenvevel.filedownloader.LongValueSubtypeG
import java.io.File

/**
 * Follows the downloads of the app's own file downloader for the APK downloader: a finished
 * download of a requested app is announced with its file and, when the request asks for it,
 * installed; a failed one is announced as an error. Downloads that no app request started are
 * ignored. The kind names the caller.
 */
class FileDownloaderEventCallback(
    private val listener: ApkDownloaderEventListener,
    private val kind: Int
) : EventHandler {

    override fun onEvent(event: Any?) {
        if (event !is LongValueSubtypeG && event !is LongValueSubtypeF) {
            return
        }
        val downloadId = (event as LongValue).value
        val storage = listener.appDownloadInfoStorageRepository.get() as AppDownloadInfoStorageRepository
        val appDownloadInfo = storage.findByCustomId(downloadId) ?: return
        val emitter = listener.apkDownloaderEventEmitter.get() as DownloadEventImpl
        val file = if (event is LongValueSubtypeG) {
            val holder = listener.fileDownloadInfoProvider.get() as FileDownloaderInfoHolder
            holder.fileDownloaderInfoRepository.getFileInfo(downloadId)?.filePath?.let { File(it) }
        } else {
            null
        }
        if (file == null || !file.exists()) {
            emitter.postEvent(
                ErrorDownloadInfo(appDownloadInfo.selfId, appDownloadInfo.packageName, appDownloadInfo.link, "")
            )
            return
        }
        emitter.postEvent(FileDownloadInfo(appDownloadInfo.packageName, appDownloadInfo.link, appDownloadInfo.selfId, file))
        if (appDownloadInfo.isAutoInstall) {
            try {
                (listener.downloadApkRepository.get() as DownloadApkRepositoryImpl).installApk(file, appDownloadInfo)
            } catch (e: Exception) {
                Logger2.logException("FileDownloaderEvents", e)
            }
        }
    }
}
