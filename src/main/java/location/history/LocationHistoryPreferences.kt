/*
 * Keeps a list of location fixes as one JSON array string in a private SharedPreferences file.
 * saveHistory replaces the whole stored list, writing each fix as latitude, longitude and time in
 * milliseconds. loadHistory parses it back in the same order. Only those three values survive the
 * round trip; the other LocationFix values come back as zero.
 */
package location.history

import android.content.Context
import android.content.SharedPreferences
import com.dorrarex.location.LocationFix
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

class LocationHistoryPreferences(context: Context) {

    companion object {
        private const val PREFS_NAME = "location_history_prefs"
        private const val KEY_LOCATION_HISTORY = "location_history_list"

        /**
         * A missing key makes getDouble or getLong throw JSONException, which loadHistory does not
         * catch.
         */
        @JvmStatic
        fun fromJson(obj: JSONObject) = LocationFix(
            obj.getDouble("latitude"),
            obj.getDouble("longitude"),
            0.0,
            0.0f,
            0.0f,
            Date(obj.getLong("date_time")),
        )

        @JvmStatic
        fun toJson(locationFix: LocationFix): JSONObject {
            val json = JSONObject()
            json.put("latitude", locationFix.latitude)
            json.put("longitude", locationFix.longitude)
            json.put("date_time", locationFix.time.time)
            return json
        }
    }

    val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun loadHistory(): ArrayList<LocationFix> {
        val history = ArrayList<LocationFix>()
        val historyJsonStr = preferences.getString(KEY_LOCATION_HISTORY, null)
        // Nothing stored yet gives an empty list.
        if (historyJsonStr == null) {
            return history
        }
        val historyJson = JSONArray(historyJsonStr)
        for (index in 0 until historyJson.length()) {
            val locationFixJson: JSONObject = historyJson.getJSONObject(index)
            history.add(fromJson(locationFixJson))
        }
        return history
    }

    fun saveHistory(value: List<LocationFix>) {
        val historyJson = JSONArray()
        for (locationFix in value) {
            historyJson.put(toJson(locationFix))
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // loadHistory right after sees the new list.
        preferences.edit().putString(KEY_LOCATION_HISTORY, historyJson.toString()).apply()
    }
}
