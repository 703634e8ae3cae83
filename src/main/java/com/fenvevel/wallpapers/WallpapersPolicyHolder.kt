/*
 * Holds a wallpaper sink as an AdminKitPolicy and reads the wallpaper section settings once, when
 * it is constructed.
 */
package com.fenvevel.wallpapers

import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.WallpapersSectionSettings
import com.evvania.libadminkit.AdminKitPolicy

class WallpapersPolicyHolder(
    val wallpapersRepo: WallpaperSink,
    settingsProvider: SettingsProvider
) : AdminKitPolicy {

    val wallpapersSettings: WallpapersSectionSettings = settingsProvider.getWallpaperSettings()


}
