/*
 * Opens the private "wallpapers_prefs" SharedPreferences file, which the wallpaper repo and
 * updater read and write.
 */
package com.fenvevel.wallpapers

import android.content.Context
import android.content.SharedPreferences

class WallpaperPrefs(context: Context) {
    val prefs: SharedPreferences =
        context.getSharedPreferences("wallpapers_prefs", Context.MODE_PRIVATE)

}
