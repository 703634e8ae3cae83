package kme

import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.core.util.Pair
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Reads the Knox Mobile Enrollment data kept in the app's files folder, under [FILE_NAME].
 */
class KmeDataRepository(context: Context) {

    private val file = File(context.applicationContext.filesDir, FILE_NAME)

    private val paramsFile = File(context.applicationContext.filesDir, PARAMS_FILE_NAME)

    /** The stored data, or null while nothing was stored or the file can't be read. */
    fun load(): Stored? {
        if (!file.isFile) return null
        return try {
            Stored(KmeData(file.readBytes()))
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Keeps the enrollment parameters handed over at provisioning (a JSON object whose
     * mdmProfileCustomData names the server, the group and the base64url-encoded EULA list), with
     * the value that goes along with them, in [PARAMS_FILE_NAME]. The decoded EULA list replaces
     * what [load] gives; without one, the stored data is removed.
     */
    fun setKmeParams(params: String, extras: String) {
        try {
            paramsFile.writeText(JSONObject().put(KEY_PARAMS, params).put(KEY_EXTRAS, extras).toString())
            val eulas = try {
                JSONObject(params).optJSONObject("mdmProfileCustomData")?.optString("eulas").orEmpty()
            } catch (e: JSONException) {
                ""
            }
            val bytes = if (eulas.isEmpty()) null else try {
                Base64.decode(eulas.replace('-', '+').replace('_', '/'), Base64.NO_WRAP)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (bytes == null) file.delete() else file.writeBytes(bytes)
        } catch (e: IOException) {
            Log.w(TAG, "Failed to keep the enrollment parameters", e)
        }
    }

    /**
     * The parameters and their companion value last kept by [setKmeParams], or null while none
     * were kept or the file can't be read.
     */
    fun readPending(): Pair<String, String>? {
        if (!paramsFile.isFile) return null
        return try {
            val stored = JSONObject(paramsFile.readText())
            Pair(stored.getString(KEY_PARAMS), stored.optString(KEY_EXTRAS))
        } catch (e: IOException) {
            null
        } catch (e: JSONException) {
            null
        }
    }

    class Stored(val value: KmeData)

    companion object {
        const val FILE_NAME = "kme_data"
        const val PARAMS_FILE_NAME = "kme_params"
        private const val KEY_PARAMS = "params"
        private const val KEY_EXTRAS = "extras"
        private const val TAG = "KmeDataRepository"
    }
}
