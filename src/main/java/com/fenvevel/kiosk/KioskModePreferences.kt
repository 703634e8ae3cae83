/*
 * Reads and writes kiosk settings in a private preferences file.
 */
package com.fenvevel.kiosk

import android.content.Context
import android.content.SharedPreferences

class KioskModePreferences(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("kiosk_mode_prefs", Context.MODE_PRIVATE)

    /**
     * The stored int is an ordinal: 0 when absent, and an out-of-range value throws.
     */
    fun getLauncherMode(): LauncherMode =
        LauncherMode.entries[prefs.getInt("launcher_mode_key", 0)]

    fun setAllowedPackages(value: Set<String>) {
        prefs.edit().putStringSet("allowed_packages", value).apply()
    }
}
