package settings

import com.norsavia.secureinput.widget.MultiTypeHolder
import org.json.JSONObject

/**
 * Reads nested objects of the JSON documents the license server sends.
 */
object ProxyExclusionList {
    /**
     * The object under [key] in the JSON object that [holder] holds, or null when the key is
     * absent or holds no object.
     */
    @JvmStatic
    fun optChild(holder: MultiTypeHolder, key: String): JSONObject? =
        (holder.value as JSONObject).optJSONObject(key)
}
