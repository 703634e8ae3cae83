/*
 * Keeps wallpaper state in WallpaperPrefs: the stored image file name and the applied system
 * wallpaper id. WallpapersUpdaterImpl also reads these keys directly.
 */
package com.fenvevel.wallpapers

import android.content.Context

import app.wifi2.SettingsChangeListener

import codec.Base64Processor

import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.settings.SettingsProvider

import javax.inject.Provider

class WallpapersRepoImpl(
    private val fileNamesGenerator: FileNamesGenerator,
    private val base64Processor: Base64Processor,
    val wallpaperPrefs: WallpaperPrefs,
    private val reports: Provider<ReportEventQueue>,
    private val context: Context,
    val settingsProvider: SettingsProvider
) : WallpaperSink {


    /**
     * Subscribes a SettingsChangeListener for this repo to changes of the configured image URL.
     */
    init {
        settingsProvider
            .getWallpaperSettings()
            .getSubject()
            .getImageUrl()
            .addSubscriber(SettingsChangeListener(this, 3))
    }

    fun getImageFileName(): String {
        // A missing key gives an empty string, which callers treat as no stored file.
        val string = wallpaperPrefs.prefs.getString("wallpaper_file_name", "")
        return string ?: ""
    }

    fun saveAppliedWallpaperId(id: Int) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        wallpaperPrefs.prefs.edit().putInt("applied_wallpaper_id", id).apply()
    }
    fun saveImageFileName(value: String) {
        wallpaperPrefs.prefs.edit().putString("wallpaper_file_name", value).apply()
    }


}
