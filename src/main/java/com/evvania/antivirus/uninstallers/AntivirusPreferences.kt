/*
 * Holds the app-private antivirus SharedPreferences and the Base64Processor that
 * BlockedAppsManager uses when reading and writing its stored list. Also provides a helper that
 * closes a stream and swallows any IOException from close.
 */
package com.evvania.antivirus.uninstallers

import android.content.Context
import android.content.SharedPreferences
import codec.Base64Processor
import java.io.Closeable
import java.io.IOException

public class AntivirusPreferences public constructor(
    context: Context,
    val base64Processor: Base64Processor
) {
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "antivirus_prefs"
        const val KEY_BLOCKED_APPS = "antivirus_blocked_apps_prefs"

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
        }
    }
}
