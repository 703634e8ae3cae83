/*
 * Applies, replaces and clears the device wallpaper using images cached in "wallpapers" under the
 * app's data directory. updateWallpaperByUrl maps a URL to a cached file. It fetches the file when
 * it is missing and the stored inspection result allows it, then passes it to
 * setWallpaperFromFile. A failed fetch registers this object for connectivity changes, so
 * onConnectivityStateChanged can retry. Every wallpaper write goes through runWallpaperChange,
 * which pauses the wallpaper restriction controller. The applied system wallpaper id is kept in
 * preferences, with Integer.MIN_VALUE meaning none, and is used to skip redundant changes and
 * clears.
 */
package com.fenvevel.wallpapers

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import androidx.annotation.RequiresApi


import com.evvania.device.DeviceRestrictionController
import com.evvania.device.RestrictionFeature
import com.evvania.kmsshared.ConnectivityListener
import com.evvania.kmsshared.ConnectivityListenerRegistry
import com.evvania.kmsshared.ConnectivityState
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.WallpapersSectionSettings
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener

import javax.inject.Provider

import app.log.AppLog

import imaging.saveWallpaper

import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.util.Arrays

class WallpapersUpdaterImpl(
    val connectivityStateNotifier: ConnectivityStateNotifier,
    val deviceControlPlugin: Provider<DeviceRestrictionController>,
    val fileNamesGenerator: FileNamesGenerator,
    val wallpapersRepo: WallpaperSink,
    private val wallpapersFetcher: WallpapersFetcher,
    val permissionChecker: PermissionListener,
    val reports: Provider<ReportEventQueue>,
    private val context: Context,
    settingsProvider: SettingsProvider
) : ConnectivityListener {

    /**
     * Can be null. Each method that uses it then returns early, yields null or gives -1.
     */
    private val wallpaperManager: WallpaperManager? = WallpaperManager.getInstance(context)

    /**
     * Read once at construction. onConnectivityStateChanged reads the image URL and lock-screen
     * flag from it at call time.
     */
    private val wallpapersSettings: WallpapersSectionSettings = settingsProvider.getWallpaperSettings()

    /**
     * Clears the system wallpaper only when an applied id is stored. On success it resets the
     * stored id, so a second call returns early.
     */
    fun clearWallpaper() {
        // Without a manager it returns before anything else, so the connectivity listener stays
        // registered and any download keeps running.
        val manager = wallpaperManager ?: return

        (connectivityStateNotifier as ConnectivityListenerRegistry).removeListener(this)
        // Unregistering the listener and cancelling the download first stop a pending fetch or
        // connectivity retry from reapplying the wallpaper after the clear.
        wallpapersFetcher.downloadJob?.cancel(null)

        val repo = wallpapersRepo as WallpapersRepoImpl
        // Integer.MIN_VALUE is also the default for a missing key and means no applied wallpaper
        // is recorded, so there is nothing to clear.
        if (repo.wallpaperPrefs.prefs.getInt("applied_wallpaper_id", DEFAULT_VALUE) == DEFAULT_VALUE) {
            return
        }

        val success = runWallpaperChange {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API N on, the ids before and after the clear decide the report: equal ids
                // mean the clear changed nothing, and no event is added.
                val systemWallpaperId = getWallpaperId(1) // WallpaperManager.FLAG_SYSTEM == 1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    manager.clearWallpaper()
                } else {
                    manager.clear(WallpaperManager.FLAG_SYSTEM)
                }
                val newSystemWallpaperId = getWallpaperId(1)
                if (systemWallpaperId != newSystemWallpaperId) {
                    (reports.get() as ReportEventQueue).add(16386)
                }
            } else {
                // Before API N, pixel hashes are compared instead. Without storage permission both
                // bitmaps are null, both hash to Integer.MIN_VALUE, and no event is added.
                val oldBitmap = getCurrentBitmap()
                manager.clear()
                val newBitmap = getCurrentBitmap()
                if (bitmapHash(oldBitmap) != bitmapHash(newBitmap)) {
                    (reports.get() as ReportEventQueue).add(16386)
                }
            }
        }

        // success is false only when the command threw. The stored id is then kept, so a later
        // call tries again.
        if (success) {
            repo.saveAppliedWallpaperId(DEFAULT_VALUE)
        }
    }

    /**
     * Returns null when there is no manager or READ_EXTERNAL_STORAGE is not granted. bitmapHash
     * turns that null into Integer.MIN_VALUE.
     */
    private fun getCurrentBitmap(): Bitmap? {
        val manager = wallpaperManager ?: return null
        return if ((permissionChecker as DefaultPermissionChecker).isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            (manager.drawable as BitmapDrawable?)?.bitmap
        } else {
            null
        }
    }

    /**
     * Returns -1 when there is no manager. Callers compare the result with stored or earlier ids.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun getWallpaperId(flags: Int): Int {
        return if (wallpaperManager != null) {
            wallpaperManager.getWallpaperId(flags)
        } else {
            -1
        }
    }

    /**
     * Reads the stored inspection result, with NORMAL as the default, and returns isValid of the
     * enum entry with that value. first throws NoSuchElementException if the value matches no
     * entry.
     */
    private fun isImageUrlValid(): Boolean {
        val repo = wallpapersRepo as WallpapersRepoImpl
        val storedResult = repo.wallpaperPrefs.prefs
            .getInt("image_url_inspection_result", ImageUrlInspectionResult.NORMAL.value)
        return ImageUrlInspectionResult.entries
            .first { it.value == storedResult }
            .isValid
    }

    /**
     * Stops the Wallpaper restriction controller, if there is one, and runs command. It then
     * starts and refreshes the controller whether or not command threw. Returns true when command
     * finishes without throwing, including an early return.
     */
    private fun runWallpaperChange(command: () -> Unit): Boolean {
        deviceControlPlugin.get()
            .getController(RestrictionFeature.Wallpaper)?.stop()

        // runCatching catches every Throwable from command, so a failed change is reported and
        // logged here and never reaches the caller.
        val result = runCatching {
            command()
            true
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            (reports.get() as ReportEventQueue).add(16388)
            val message = "Failed to clear/change wallpaper: ${error.message}"
            val tag = AppLog.tag("i")
            for (writer in AppLog.instance().writers) {
                writer.write(tag, message, error)
            }
        }
        val success = result.getOrDefault(false)

        deviceControlPlugin.get()
            .getController(RestrictionFeature.Wallpaper)?.apply {
                start()
                refresh()
            }

        return success
    }

    /**
     * Applies wallpapers/imgFilename as the system wallpaper, and also as the lock wallpaper when
     * lockScreenToo is set. A missing file is only logged.
     */
    fun setWallpaperFromFile(imgFilename: String, lockScreenToo: Boolean) {
        (connectivityStateNotifier as ConnectivityListenerRegistry).removeListener(this)
        // As in clearWallpaper, the connectivity retry and any running download are stopped before
        // the file is used.
        wallpapersFetcher.downloadJob?.cancel(null)

        // This is the directory updateWallpaperByUrl checks, so names from FileNamesGenerator
        // resolve to the downloaded images.
        val file = File(File(context.getApplicationInfo().dataDir, "wallpapers"), imgFilename)
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val repo = wallpapersRepo as WallpapersRepoImpl
                val appliedWallpaperId = repo.wallpaperPrefs.prefs.getInt("applied_wallpaper_id", DEFAULT_VALUE)

                val currentWallpaperId = getWallpaperId(1) // WallpaperManager.FLAG_SYSTEM == 1
                // Skips the change while the stored applied id still matches the system wallpaper,
                // and, when lockScreenToo is set, no separate lock wallpaper is configured.
                if (currentWallpaperId != appliedWallpaperId || (lockScreenToo && getWallpaperId(2) >= 0)) {
                    // decodeFile returns null for an unreadable or non-image file. The method then
                    // returns with no change, no report and no log.
                    val bitmap: Bitmap = BitmapFactory.decodeFile(file.getPath()) ?: return
                    runWallpaperChange {
                        val manager = wallpaperManager ?: return@runWallpaperChange
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Flag 1 is FLAG_SYSTEM, as the comment above notes. 3 adds
                            // WallpaperManager.FLAG_LOCK (2), so the lock screen gets the same
                            // bitmap.
                            val flags = if (lockScreenToo) 3 else 1
                            manager.setBitmap(bitmap, null, true, flags)
                        } else {
                            manager.setBitmap(bitmap)
                        }

                        (reports.get() as ReportEventQueue).add(16386)

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Storing the new system id lets a later call skip the change while
                            // that wallpaper is still set.
                            val newWallpaperId = getWallpaperId(1)
                            (wallpapersRepo as WallpapersRepoImpl).saveAppliedWallpaperId(newWallpaperId)
                        }
                    }
                }
            } else {
                val bitmap: Bitmap = BitmapFactory.decodeFile(file.getPath()) ?: return
                val wallpaperFilename = file.getName()
                // Before API N the change runs only when the current pixel hash differs from the
                // file's. Without storage permission, the current side hashes to
                // Integer.MIN_VALUE.
                if (bitmapHash(getCurrentBitmap()) != bitmapHash(bitmap)) {
                    runWallpaperChange {
                        val manager = wallpaperManager ?: return@runWallpaperChange
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val flags = if (lockScreenToo) 3 else 1
                            manager.setBitmap(bitmap, null, true, flags)
                        } else {
                            manager.setBitmap(bitmap)
                        }

                        (reports.get() as ReportEventQueue).add(16386)

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val newWallpaperId = getWallpaperId(1)
                            (wallpapersRepo as WallpapersRepoImpl).saveAppliedWallpaperId(newWallpaperId)
                        }
                    }

                    // Runs after runWallpaperChange whatever its result. It saves the bitmap the
                    // manager now reports under the file's name.
                    context.saveWallpaper(getCurrentBitmap(), wallpaperFilename)
                }
            }
        } else {
            // A missing file is logged with a FileNotFoundException under tag "i" and no report
            // event is added.
            val e = FileNotFoundException()
            val message = "File not found: ${file.getName()}"
            val tag = AppLog.tag("i")
            for (writer in AppLog.instance().writers) {
                writer.write(tag, message, e)
            }
        }
    }

    /**
     * Uses the cached file for this URL when it exists. Otherwise it downloads the file, but only
     * if the stored inspection result is valid; if not, the call ends with no change.
     */
    fun updateWallpaperByUrl(imageUrl: String, isForLockScreenToo: Boolean) {
        // The same URL always gives the same name, so once a download has succeeded, a later call
        // finds the file and skips the fetch.
        val filename = fileNamesGenerator.generateFileName(imageUrl)
        val imageFile = File(File(context.getApplicationInfo().dataDir, "wallpapers"), filename)

        if (imageFile.exists()) {
            setWallpaperFromFile(filename, isForLockScreenToo)
            return
        }

        if (isImageUrlValid()) {
            // On success the downloaded file is applied. On failure this object is registered for
            // connectivity changes, and setWallpaperFromFile or clearWallpaper later unregister
            // it.
            wallpapersFetcher.fetchWallpaper(
                imageUrl = imageUrl,
                successBlock = { setWallpaperFromFile(filename, isForLockScreenToo) },
                exceptionBlock = {
                    (connectivityStateNotifier as ConnectivityListenerRegistry).addListener(this)
                }
            )
        }
    }

    /**
     * Acts only when connected, the configured image URL is non-empty, no file name is stored and
     * the inspection result is valid. Depending on the repo's settings and stored name, it then
     * clears the wallpaper, applies the stored file or calls updateWallpaperByUrl with the
     * configured URL and lock-screen flag.
     */
    override fun onConnectivityStateChanged(connectivityState: ConnectivityState) {
        if (connectivityState.isConnected) {
            val imageUrl = wallpapersSettings.getImageUrl()
            if (imageUrl.isNotEmpty()) {
                val repo = wallpapersRepo as WallpapersRepoImpl
                if (repo.getImageFileName().isEmpty()) {
                    if (isImageUrlValid()) {
                        if (repo.settingsProvider.getWallpaperSettings().getImageUrl().isEmpty() &&
                            repo.getImageFileName().isEmpty()) {
                            clearWallpaper()
                        } else {
                            if (repo.getImageFileName().isNotEmpty()) {
                                setWallpaperFromFile(repo.getImageFileName(), wallpapersSettings.isForLockScreenToo())
                            } else if (wallpapersSettings.getImageUrl().isNotEmpty()) {
                                updateWallpaperByUrl(wallpapersSettings.getImageUrl(), wallpapersSettings.isForLockScreenToo())
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Marks both a missing applied id and the hash of a null bitmap. It never equals the -1
         * that getWallpaperId returns without a manager.
         */
        private const val DEFAULT_VALUE = Integer.MIN_VALUE

        /**
         * Hashes every pixel byte. For example, a 100x100 ARGB_8888 bitmap fills a 40,000-byte
         * buffer whose Arrays.hashCode is returned; a null bitmap gives Integer.MIN_VALUE.
         */
        private fun bitmapHash(bitmap: Bitmap?): Int {
            return if (bitmap != null) {
                val buffer = ByteBuffer.allocate(bitmap.getByteCount())
                bitmap.copyPixelsToBuffer(buffer)
                Arrays.hashCode(buffer.array())
            } else {
                DEFAULT_VALUE
            }
        }
    }
}
