/*
 * Owns a private SharedPreferences file for download records. It turns a map of them into one JSON
 * array string under APP_INFO_MAP_KEY, using the field names that DownloadInfoCache reads back.
 * NEXT_ID_KEY in the same file holds the cache's id counter.
 */
package app.download.cache

import android.content.Context
import android.content.SharedPreferences
import com.evvania.endpoint.apkdownloader.AppDownloadInfo
import org.json.JSONArray
import org.json.JSONObject

class DownloadInfoPrefs(context: Context) {

    fun save(value: LinkedHashMap<String, AppDownloadInfo>) = preferences.edit().let {
        // An empty map removes the key instead of writing an empty array, so the cache's next load
        // sees null and starts empty.
        if (value.isEmpty()) it.remove(APP_INFO_MAP_KEY)
        else it.putString(
                APP_INFO_MAP_KEY, value.values.map {
                // Values are written in the map's iteration order, which the cache keeps when it
                // reloads them.
                JSONObject().apply {
                    put(LINK_PREF_KEY, it.link)
                    put(PACKAGE_NAME_PREF_KEY, it.packageName)
                    put(IS_AUTO_INSTALL_PREF_KEY, it.isAutoInstall)
                    put(IS_EXTERNAL_DOWNLOADER_ENABLED_PREF_KEY, it.isExternalDownloaderEnabled)
                    put(SELF_ID_PREF_KEY, it.selfId)
                    put(SYSTEM_ID_PREF_KEY, it.systemId)
                    put(CUSTOM_ID_PREF_KEY, it.customId)
                    put(TIMESTAMP_PREF_KEY, it.timestamp)
                }
            }.fold(JSONArray()) { array, item -> array.put(item) }.toString()
        )
    }.apply()

    val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREF_NAME = "app_download_info_prefs"
        const val APP_INFO_MAP_KEY = "app_info_map_key"
        const val NEXT_ID_KEY = "next_id_key"
        const val LINK_PREF_KEY = "link"
        const val PACKAGE_NAME_PREF_KEY = "package_name"
        const val IS_AUTO_INSTALL_PREF_KEY = "is_auto_install"
        const val IS_EXTERNAL_DOWNLOADER_ENABLED_PREF_KEY = "is_external_downloader_enabled"
        const val SELF_ID_PREF_KEY = "self_id"
        const val SYSTEM_ID_PREF_KEY = "system_id"
        const val CUSTOM_ID_PREF_KEY = "custom_id"
        const val TIMESTAMP_PREF_KEY = "timestamp"
    }
}
