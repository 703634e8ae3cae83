/*
 * Persists per-package config hashes as a JSON array under a caller-chosen key, and a package
 * string set under a fixed key, in private shared preferences; the reported-package methods read
 * and write that same set.
 */
package app.policy2

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

class AppConfigStore(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("app_config_preferences", Context.MODE_PRIVATE)

    fun loadConfigHashes(key: String): Map<String, Int> {
        // A missing key yields an empty map; malformed JSON throws JSONException.
        val payload = preferences.getString(key, null) ?: return emptyMap()
        // Keeps the stored array order; a repeated package name keeps its last hash.
        val result = LinkedHashMap<String, Int>()
        val items = JSONArray(payload)

        for (index in 0 until items.length()) {
            val item = items.getJSONObject(index)
            result[item.getString("package_name")] = item.getInt("config_hash")
        }

        return result
    }

    fun loadSendEventApps(): Set<String> {
        return preferences.getStringSet("send_event_apps", null) ?: LinkedHashSet()
    }

    fun saveConfigHashes(snapshot: LinkedHashMap<String, Int>, key: String) {
        // Removes the key instead of storing an empty array, so loading returns an empty map.
        if (snapshot.isEmpty()) {
            preferences.edit().remove(key).apply()
            return
        }

        val array = JSONArray()
        snapshot.forEach { (packageName, config) ->
            val item = JSONObject()
            item.put("package_name", packageName)
            item.put("config_hash", config)
            array.put(item)
        }
        preferences.edit().putString(key, array.toString()).apply()
    }

    fun saveSendEventApps(json: Set<String?>?) {
        // Passing null removes the stored set.
        preferences.edit().putStringSet("send_event_apps", json).apply()
    }

    /** The packages whose managed-configuration feedback was reported: the send-event set. */
    fun loadReportedPackages(): MutableSet<String> = loadSendEventApps().toMutableSet()

    fun saveReportedPackages(packages: Set<String>) {
        saveSendEventApps(packages)
    }
}
