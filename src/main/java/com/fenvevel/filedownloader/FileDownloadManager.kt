/*
 * Each download is a DownloadInfo record in the repository plus a WorkManager request for
 * FileDownloaderWorker that carries the record id as input "id" and is tagged with that id. A
 * failure either raises the attempt count and schedules another request after a five-minute delay,
 * or drops the record. Success sets the record state to 3. Cancel stops the tagged work and
 * removes the record and its file. Each outcome posts an event holding the download id through the
 * event emitter.
 */
package com.fenvevel.filedownloader

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.logging.Logger2
import app.log.LogSink
import java.io.File
import java.util.concurrent.TimeUnit

class FileDownloadManager(
    val context: Context,
    private val workManager: WorkManager,
    private val fileDownloaderEventEmitter: FileDownloaderEvent,
    private val fileDownloaderInfoRepository: FileDownloaderInfoRepository,
    private val fileManagerPathProvider: FilePathProvider
) : FileDownloaderCallback, FileDownloaderListener {
    val infoRepository: FileDownloaderInfoRepository get() = fileDownloaderInfoRepository

    val pathProvider: FilePathProvider get() = fileManagerPathProvider

    val eventEmitter: FileDownloaderEvent get() = fileDownloaderEventEmitter

    /**
     * Stops the download: its pending or running worker is cancelled, its record and partial file
     * are removed, and a cancelled event is posted.
     */
    fun cancel(downloadId: Long) {
        // Uses the same tag that scheduleWorker adds, so the first request and any retry requests
        // for this id are all cancelled.
        workManager.cancelAllWorkByTag(workTag(downloadId))
        removeDownloadInfo(downloadId)
        fileDownloaderEventEmitter.postEvent(LongValueSubtypeE(downloadId))
    }

    override fun onDownloadFailed(downloadId: Long, errorText: String) {
        Logger2.log(TAG, DownloadLogMessage(downloadId, 0, errorText)::invoke)
        val fileInfo = fileDownloaderInfoRepository.getFileInfo(downloadId)
        // With no record there is nothing to retry, so the failure event is posted at once.
        if (fileInfo == null) {
            fileDownloaderEventEmitter.postEvent(LongValueSubtypeF(downloadId))
        } else {
            val currentAttempt = fileInfo.currentAttempt
            val maxAttempts = fileInfo.maxAttempts
            // Example: with maxAttempts 3 and currentAttempt 2, the count becomes 3 and a retry
            // runs in five minutes; on the next failure 3 < 3 is false, so the record is dropped
            // and the failure event posted.
            if (currentAttempt < maxAttempts) {
                fileInfo.currentAttempt = currentAttempt + 1
                // Saving also refreshes the record's timestamp, which restarts its three-day
                // expiry window in the repository.
                fileDownloaderInfoRepository.updateFileInfo(fileInfo)
                scheduleWorker(fileInfo, RETRY_DELAY_MILLIS)
            } else {
                fileDownloaderInfoRepository.removeFileInfo(fileInfo)
                fileDownloaderEventEmitter.postEvent(LongValueSubtypeF(downloadId))
            }
        }
    }

    override fun onDownloadSucceeded(downloadId: Long): Boolean {
        val log = "onFileDownloadSuccess: $downloadId"
        val tag = Logger2.tagFor(TAG)
        // Hand the message to every registered sink at INFO priority
        for (sink in Logger2.getInstance().sinks) {
            sink.log(4, tag, log, null)
        }
        // Returns false when no record exists for the id, and then neither changes state nor posts
        // an event.
        val fileInfo = fileDownloaderInfoRepository.getFileInfo(downloadId) ?: return false
        fileInfo.state = 3
        fileDownloaderInfoRepository.updateFileInfo(fileInfo)
        fileDownloaderEventEmitter.postEvent(LongValueSubtypeG(downloadId))
        return true
    }

    /** Each chunk read by a running download is recorded at VERBOSE priority. */
    override fun notifyDownloadProgressChanged() {
        val tag = Logger2.tagFor(TAG)
        for (sink in Logger2.getInstance().sinks) {
            sink.log(2, tag, "onDownloadProgressChanged", null)
        }
    }

    override fun removeDownloadInfo(downloadId: Long) {
        val log = "removeDownloadInfo: $downloadId"
        val tag = Logger2.tagFor(TAG)
        // Hand the message to every registered sink at INFO priority
        for (sink in Logger2.getInstance().sinks) {
            sink.log(4, tag, log, null)
        }
        val fileInfo = fileDownloaderInfoRepository.getFileInfo(downloadId) ?: return
        fileDownloaderInfoRepository.removeFileInfo(fileInfo)
        // runCatching swallows any exception from building the File or deleting it, and delete's
        // false result is ignored, so a file problem never undoes the record removal.
        runCatching {
            File(fileInfo.filePath).delete()
        }
    }

    fun scheduleWorker(fileInfo: DownloadInfo, delayMillis: Long) {
        // The worker input carries only the id, under the key "id".
        val data = Data.Builder().putLong("id", fileInfo.id).build()
        val request = OneTimeWorkRequest.Builder(FileDownloaderWorker::class.java)
        request.setInputData(data)
        val workRequest = request
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .addTag(workTag(fileInfo.id))
            .build()
        workManager.enqueue(workRequest)
    }

    companion object {
        private const val TAG = "p"

        /**
         * A fixed wait before every retry; the delay does not grow between attempts.
         */
        private val RETRY_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(5)

        /**
         * One tag per download id, e.g. id 42 gives "file_download_42"; cancel and scheduleWorker
         * both use it.
         */
        private fun workTag(downloadId: Long) = "file_download_$downloadId"
    }
}
