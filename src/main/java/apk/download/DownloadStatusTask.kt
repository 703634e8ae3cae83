package apk.download

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import app.logging.AccessibilityController
import app.logging.Logger2
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import com.evvania.endpoint.apkdownloader.system.ApkDownloaderReceiver
import java.util.TimerTask

internal class DownloadStatusTask(private val downloadInfo: AppDownloadInfo, private val downloader: ApkDownloadManager, private val downloadId: Long) :
    TimerTask() {
    /**
     * Runs once, three seconds after enqueue. It sends a completion broadcast with REMOVE set when
     * the download is paused or its total size is still unknown, and otherwise does nothing.
     */
    override fun run() {
        // 4 is DownloadManager.STATUS_PAUSED
        val isPaused: Boolean = AccessibilityController.queryDownload(downloader.downloadManager, downloadInfo.systemId)?.let { statusCursor ->
            runCatching {
                statusCursor.use {
                    if (it.moveToFirst()) it.getInt(it.getColumnIndex("status")) == 4 else null
                }
            }.onFailure { Logger2.logError(AppDownloadInfo.TAG, it) }.getOrNull()
        } ?: false
        if (!isPaused) {
            // -1 means the size of the download is not known
            val sizeUnknown: Boolean = AccessibilityController.queryDownload(downloader.downloadManager, downloadInfo.systemId)?.let { sizeCursor ->
                runCatching {
                    sizeCursor.use {
                        if (it.moveToFirst()) it.getInt(it.getColumnIndex("total_size")) == -1 else null
                    }
                }.onFailure { Logger2.logError(AppDownloadInfo.TAG, it) }.getOrNull()
            } ?: false
            if (!sizeUnknown) {
                return
            }
        }
        val context: Context = downloader.context
        val intent: Intent = Intent(context, ApkDownloaderReceiver::class.java)
        intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId)
        intent.putExtra("REMOVE", true)
        context.sendBroadcast(intent)
    }
}
