/*
 * Keeps debug settings in a private SharedPreferences file and builds JSON text for debug
 * requests. ticketBodyData is a license-style body whose one-year window starts when it is first
 * read. kpsnUsageMode reads back the int that setKpsnUsageMode stores. buildSignedRequestBody
 * wraps the string that ByteCodec returns for its input in a request envelope.
 */
package com.dorrarex.core.featureflags

import android.content.Context
import android.content.SharedPreferences
import codec.Base64Processor
import codec.ByteCodec
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DebugOptions(context: Context, val base64Processor: Base64Processor) {
    val preferences: SharedPreferences = context.getSharedPreferences(
        "debug_options_prefs",
        Context.MODE_PRIVATE
    )

    /**
     * Computed once on first access and then cached, so both times stay fixed for the life of this
     * object, with expiration set one calendar year after the start. In the pattern, Z prints a
     * numeric offset such as +0300, and a literal Z follows it.
     */
    val ticketBodyData: String by lazy {
        val startTime = Calendar.getInstance()
        val expirationTime = Calendar.getInstance()
        expirationTime.add(Calendar.YEAR, 1)
        val startTimeStr =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ'Z'", Locale.US).format(startTime.time)
        val expirationTimeStr =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ'Z'", Locale.US).format(expirationTime.time)
        """{
               "LicenseUsageStartTime" : "$startTimeStr",
               "LicenseExpirationTime" : "$expirationTimeStr",
               "LicenseParameters"     : {
                    "LicensingObjectInfo" : {
                        "Count" : 1,
                        "Type"  : "unknown"
                    }
               }
        }""".trimIndent()
    }

    val kpsnUsageMode: KpsnUsageMode
        get() {
            val ordinal = preferences.getInt(
                "kpsn_usage_mode_key",
                KpsnUsageMode.KPSN_PLUS_PROXY.value
            )
            // Read fresh on each access, with default 0, which is KPSN_PLUS_PROXY. A stored int
            // that matches no entry, such as 3, makes first throw NoSuchElementException.
            return KpsnUsageMode.entries.first { it.value == ordinal }
        }

    fun setKpsnUsageMode(mode: KpsnUsageMode) {
        preferences.edit().putInt("kpsn_usage_mode_key", mode.value).apply()
    }

    fun buildSignedRequestBody(data: String): String {
        // The input is the UTF-8 encoding of data. The returned string goes into Data without JSON
        // escaping.
        val encodedJson = ByteCodec.decodeBytes(base64Processor, data.toByteArray())
        return """
            {
               "Data" : "$encodedJson",
               "CompressionType" : 0,
               "SigningMode" : 0
            }
        """.trimIndent()
    }

    enum class KpsnUsageMode(val value: Int) {
        KPSN_PLUS_PROXY(0),
        KPSN_ONLY(1),
        KPSN_AND_PROXY_OFF(2)
    }
}
