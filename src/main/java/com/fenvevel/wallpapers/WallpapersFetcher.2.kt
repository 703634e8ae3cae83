package com.fenvevel.wallpapers

import android.content.Context

import com.evvania.kmsshared.reports.ReportEventQueue

import di.Provider

import java.io.File
import java.io.IOException
import java.net.URL

import kotlinx.coroutines.B_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WallpapersFetcher(
    private val fileNamesGenerator: FileNamesGenerator,
    private val wallpapersRepo: WallpaperSink,
    private val ioDispatcher: CoroutineDispatcher,
    private val reports: Provider<ReportEventQueue>,
    private val context: Context
) {
    private val scope = CoroutineScope(ioDispatcher.plus(B_2.c()))

    var downloadJob: Job? = null

    /**
     * Only one download runs at a time, because a new call cancels the previous job. Callbacks run
     * inside the launched coroutine, not on the caller's thread.
     */
    fun fetchWallpaper(imageUrl: String, onWallpaperDownloaded: () -> Unit, onFailure: () -> Unit) {
        downloadJob?.cancel(null)
        downloadJob = scope.launch {
            val imageFile = File(
                File(context.applicationInfo.dataDir, "wallpapers"),
                fileNamesGenerator.generateFileName(imageUrl)
            )
            // The image is stored in the wallpapers folder under its generated name
            val downloaded = try {
                // Creates the wallpapers folder on the first download, when it does not exist yet.
                imageFile.parentFile?.mkdirs()
                URL(imageUrl).openStream().use { input ->
                    imageFile.outputStream().use { output -> input.copyTo(output) }
                }
                true
            } catch (e: IOException) {
                // A partial file is removed, so the existence check in WallpapersUpdaterImpl never
                // picks up a truncated image.
                imageFile.delete()
                false
            }
            if (downloaded) onWallpaperDownloaded() else onFailure()
        }
    }
}
