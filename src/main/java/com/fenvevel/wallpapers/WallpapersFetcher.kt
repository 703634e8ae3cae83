package com.fenvevel.wallpapers

import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.content.edit
import app.log.AppLog
import app.logging.Logger2
import app.log.LogSink
import com.evvania.common.flows.retryWithExponentialBackoff
import com.evvania.kmsshared.reports.ReportEventQueue
import imaging.saveWallpaper
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class WallpapersFetcher(
    @JvmField val fileNamesGenerator: FileNamesGenerator,
    @JvmField val wallpapersRepo: WallpaperSink,
    private val ioDispatcher: CoroutineDispatcher,
    @JvmField val reports: Provider<ReportEventQueue>,
    private val context: Context
) {

    var downloadJob: Job? = null

    fun fetchWallpaper(
        imageUrl: String,
        successBlock: () -> Unit,
        exceptionBlock: () -> Unit
    ) {
        // Each call starts a new scope that no caller owns; only one download runs at a time,
        // because a new call cancels the previous job.
        downloadJob?.cancel(null)
        downloadJob = CoroutineScope(ioDispatcher).launch {
            // Exceptions thrown by checkAndLoadImage, such as connection errors, reach the retry
            // operator. Whatever escapes it is emitted as a failure result instead of cancelling
            // the coroutine.
            flow {
                emit(Result.success(checkAndLoadImage(imageUrl)))
            }
                .retryWithExponentialBackoff()
                .catch { emit(Result.failure<Boolean>(it)) }
                .collect(
                    WallpaperFetchCollector(this@WallpapersFetcher, imageUrl, successBlock, exceptionBlock)
                )
        }
    }

    // Returns whether the URL points to an image; downloads and saves it if so
    private suspend fun checkAndLoadImage(imageUrl: String): Boolean = withContext(ioDispatcher) {
        val connection = URL(imageUrl).openConnection()
        try {
        connection.connect()
        val isImageResponse = connection.getHeaderField("Content-Type")?.startsWith("image/") == true
        if (isImageResponse) {
            val result = runCatching {
                connection.getInputStream()?.use { BitmapFactory.decodeStream(BufferedInputStream(it)) }
            }
            result.exceptionOrNull()?.let {
                val message = "Failed to download wallpaper: ${it.message}"
                val tag = AppLog.tag("c")
                for (logger in AppLog.instance().loggers as Set<LogSink>) {
                    logger.error(tag, message, it)
                }
                reports.get().add(16387)
            }
            // A reading error is rethrown. BitmapFactory returns null for undecodable data, which
            // also throws, so saveWallpaper never receives null.
            val bitmap = result.getOrThrow() ?: throw IllegalStateException("Wallpaper could not be decoded")
            val fileName = fileNamesGenerator.generateFileName(imageUrl)
            context.saveWallpaper(bitmap, fileName)
        } else {
            reports.get().add(16387)
            // A non-image response saves no file and records INVALID in the wallpaper prefs.
            (wallpapersRepo as WallpapersRepoImpl).wallpaperPrefs.prefs.edit {
                putInt("image_url_inspection_result", ImageUrlInspectionResult.INVALID.value)
            }
        }
        // The result depends only on the Content-Type header; a failed download or decode throws
        // instead of returning.
        isImageResponse
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
    }
}
