/*
 * Runs one queued download as a WorkManager coroutine worker: it loads the stored DownloadInfo by
 * the id in its input data, picks a destination path under the record's conflict strategy, streams
 * the HTTP body to disk with an OkHttp client using the pinner's SSL socket factory, and reports
 * the outcome to the listener. The interceptor, ProgressResponseBody and ProgressTrackingSource
 * stamp every read so FileDownloadTimeoutMonitor can cancel stalled calls. For the replace
 * strategy, resolveDestinationPath stores pendingMove, so it must run before the body is copied.
 * Failures found after the URL check go to the listener while the worker still returns success;
 * only cancellation is rethrown.
 */
package com.fenvevel.filedownloader

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.actions.CallbackHolder
import com.fenvevel.filedownloader.ssl.CertificateVerificationException
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import app.di.ComponentHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.logging.Logger2
import app.logging.ScopedKey
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import pinning.CertificatePinner
import storage2.FileStorage
import storage2.FileStorageApi as FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class FileDownloaderWorker(
  appContext: Context,
  private val workerParams: WorkerParameters,
  private val fileDownloaderSslSocketFactoryProvider: CertificatePinner,
  private val fileDownloaderInfoRepository: FileDownloaderInfoRepository,
  private val fileManagerPathProvider: FilePathProvider,
  internal val fileDownloaderListener: FileDownloaderListener,
  private val permissionChecker: PermissionListener,
  private val fileUtils: FileUtils,
  private val ioDispatcher: CoroutineDispatcher
) : CoroutineWorker(appContext, workerParams) {

  /**
   * Set only in the REPLACE branch of makeUniqueFileName, during resolveDestinationPath; doWork
   * uses it after the body is written to relocate the download.
   */
  private var pendingMove: ScopedKey? = null

  override suspend fun doWork(): Result {
    val tag = Logger2.formatTag(TAG)
    for (logger in Logger2.getInstance().loggers) {
      logger.log(Log.INFO, tag, "doWork", null)
    }

    // -1 is the default when the input has no id, so the job fails without calling the listener.
    val id = workerParams.inputData.getLong("id", -1L)
    if (id == -1L) {
      return Result.failure()
    }
    // An unknown id and a blank URL are both reported to the listener and return failure before
    // any I/O starts.
    val fileInfo = fileDownloaderInfoRepository.getFileInfo(id)
    if (fileInfo == null) {
      (fileDownloaderListener as FileDownloadManager).onDownloadFailed(id, "INTERNAL_ERROR")
      return Result.failure()
    }
    if (fileInfo.url.isBlank()) {
      (fileDownloaderListener as FileDownloadManager).onDownloadFailed(id, "EMPTY_URL_ERROR")
      return Result.failure()
    }

    // Everything below does blocking network and file I/O, so it runs on ioDispatcher.
    return withContext(ioDispatcher) {
      Logger2.log(TAG) { "Start download: id=$id, file=${fileInfo.fileName}" }
      var filePath: String? = null
      try {
        // Check if the app has storage permission.
        if (!fileInfo.isInternal &&
          !(permissionChecker as DefaultPermissionChecker).isTagGranted(Tag.Storage)) {
          (fileDownloaderListener as FileDownloadManager).onDownloadFailed(id, "NO_PERMISSIONS_ERROR")
          // The problem is reported through the listener, so the worker returns success and
          // WorkManager does not retry it.
          return@withContext Result.success()
        }

        // May set pendingMove as a side effect; null means the conflict strategy was unknown or
        // building the path threw.
        filePath = resolveDestinationPath(fileInfo)
        if (filePath == null) {
          (fileDownloaderListener as FileDownloadManager).onDownloadFailed(id, "INTERNAL_ERROR")
          return@withContext Result.success()
        }

        val workerProvider: () -> CoroutineWorker = { this@FileDownloaderWorker }
        ComponentHolder.daggerComponentsProvider.appComponent
          .updateSchedulerProvider.get()
          .doWork(workerProvider())

        // Persisted before the network work, so the stored record shows this state even if the
        // download then fails.
        fileInfo.state = 2
        fileDownloaderInfoRepository.updateFileInfo(fileInfo)

        // Create the file directory if it doesn't exist.
        val fileDirectory = File(filePath).parentFile
        // If the directory can't be created, the FileOutputStream below throws and the catch block
        // reports DOWNLOAD_ERROR.
        if (fileDirectory != null && !fileDirectory.exists()) {
          fileDirectory.mkdirs()
        }

        val url = URL(fileInfo.url)
        val (sslSocketFactory, trustManager) = fileDownloaderSslSocketFactoryProvider.provide()
        // A read timeout of 0 turns off OkHttp's own read timeout, so stalls are caught by
        // FileDownloadTimeoutMonitor instead; connecting must finish within one second.
        val client = OkHttpClient.Builder()
          .connectTimeout(1000L, TimeUnit.MILLISECONDS)
          .readTimeout(0L, TimeUnit.MILLISECONDS)
          .addInterceptor(progressInterceptor(id))
          .sslSocketFactory(sslSocketFactory, trustManager)
          .build()
        val request = Request.Builder().url(url).build()
        val call = client.newCall(request)
        // Blocking call; by the time it returns, the interceptor has already swapped in a
        // ProgressResponseBody.
        val response = call.execute()
        if (!response.isSuccessful) {
          response.close()
          // Non-2xx replies, for example a 404 giving "HTTP 404", go through the catch block and
          // end as DOWNLOAD_ERROR.
          throw IOException("HTTP ${response.code}")
        }
        val body = response.body
        // The interceptor wraps every response, so this check holds and the monitor can read
        // lastReadMillis.
        if (body is ProgressResponseBody) {
          FileDownloadTimeoutMonitor(call, body).startMonitoring()
        }
        if (body == null) {
          throw IOException("Got empty response body")
        }
        // Copies in 8 KiB chunks; each read through ProgressTrackingSource refreshes the stall
        // clock and fires a progress notification.
        body.source().inputStream().use { input ->
          FileOutputStream(File(filePath!!)).use { output ->
            input.copyTo(output, 8 * 1024)
          }
        }
        // Only after REPLACE: the body went to a temporary path, which is copied and deleted, and
        // filePath switches to sdkName so the record stores that location.
        pendingMove?.run {
          if (!(fileUtils as FileStorage).copyFile(packageName, sdkName)) {
            throw IOException("Failed to copy downloaded file.")
          }
          filePath = sdkName
          (fileUtils as FileStorage).deleteFile(packageName)
        }
        fileInfo.filePath = filePath!!
        fileDownloaderInfoRepository.updateFileInfo(fileInfo)
        // When onDownloadSucceeded returns false the written file is deleted, though the record
        // already stores its path.
        if (!(fileDownloaderListener as FileDownloadManager).onDownloadSucceeded(id)) {
          (fileUtils as FileStorage).deleteFile(fileInfo.filePath!!)
        }
        Result.success()
      } catch (e: Exception) {
        // Removes any partial file at whichever path was current when the error occurred,
        // temporary or final.
        filePath?.let { (fileUtils as FileStorage).deleteFile(it) }
        var isCertError = false
        var t: Throwable? = e
        // Walks the cause chain because the certificate failure may arrive as the cause of another
        // exception, such as an SSL handshake error.
        while (t != null) {
          if (t is CertificateVerificationException) {
            isCertError = true
            break
          }
          t = t.cause
        }
        // Certificate failures post a LongValueSubtypeE event carrying the id instead of the
        // generic failure report and log.
        if (isCertError) {
          (fileDownloaderListener as FileDownloadManager).eventEmitter.postEvent(LongValueSubtypeE(id))
        } else {
          (fileDownloaderListener as FileDownloadManager).onDownloadFailed(id, "DOWNLOAD_ERROR")
          val errorTag = Logger2.formatTag(TAG)
          for (logger in Logger2.getInstance().loggers) {
            logger.error(errorTag, "Failed to download file.", e)
          }
        }
        // Cancellation is rethrown so coroutine cancellation propagates; every other error ends in
        // success after being reported.
        if (e is CancellationException) {
          throw e
        }
        Result.success()
      }
    }
  }

  // Wraps each response body so that reads are tracked.
  private fun progressInterceptor(id: Long) = Interceptor { chain ->
    val response = chain.proceed(chain.request())
    // Rebuilds the response around a ProgressResponseBody whose CallbackHolder carries this worker
    // and the id; ProgressTrackingSource casts the holder's target back to FileDownloaderWorker.
    response.newBuilder()
      .body(ProgressResponseBody(response, CallbackHolder(this, id)))
      .build()
  }

  /**
   * Returns the provider's path unchanged when nothing exists there; otherwise the conflict
   * strategy decides, and any exception, including from the provider, yields null.
   */
  private fun resolveDestinationPath(fileInfo: DownloadInfo): String? = try {
    val initialFilePath = fileManagerPathProvider.buildFilePath(fileInfo.fileName, fileInfo.isInternal)
    if (File(initialFilePath).exists()) {
      makeUniqueFileName(fileInfo, initialFilePath)
    } else {
      initialFilePath
    }
  } catch (_: Exception) {
    null
  }

  private fun makeUniqueFileName(fileInfo: DownloadInfo, initialFilePath: String): String? {
    return when (fileInfo.conflictStrategy) {
      1 /* KEEP BOTH */ -> {
        // Example: if /d/report.pdf exists, this tries /d/report (1).pdf, then /d/report (2).pdf,
        // returning the first that doesn't exist; a name with no extension gets only the suffix.
        val fileName = File(initialFilePath)
        val fileNameWithoutExt = fileName.nameWithoutExtension
        val fileExt = fileName.extension
        // A path with no directory throws here, which resolveDestinationPath turns into null.
        val fileDir = fileName.parent!!

        var count = 1
        var newFile: File
        while (true) {
          val newFileName = StringBuilder(fileNameWithoutExt)
            .append(" (${count++})")
            .apply { if (fileExt.isNotBlank()) append(".$fileExt") }
          val newFilePath = StringBuilder(fileDir)
            .append(File.separatorChar)
            .append(newFileName)
            .toString()
          newFile = File(newFilePath)
          if (!newFile.exists()) break
        }
        newFile.absolutePath
      }
      2 /* REPLACE */ -> {
        // The random prefix keeps the temporary name apart from the original; it is resolved as an
        // internal KEEP BOTH file, so this recursion goes at most one level deep.
        val newFileName = "${UUID.randomUUID()}${fileInfo.fileName}"
        val newFilePath = resolveDestinationPath(
          DownloadInfo(id = -1L,
                       url = fileInfo.url,
                       fileName = newFileName,
                       isInternal = true,
                       maxAttempts = 1,
                       conflictStrategy = 1,
                       filePath = "",
                       currentAttempt = 1,
          state = fileInfo.state,
          timestamp = fileInfo.timestamp)
        )
        // If the temporary path can't be built, the whole resolution fails with null.
        newFilePath ?: return null
        // Holds both the temporary and the original path for doWork's copy-and-delete step.
        pendingMove = ScopedKey(newFilePath, initialFilePath)
        newFilePath
      }
      else -> null
    }
  }

  private companion object {
    const val TAG = "FileDownloaderWorker"
  }
}
