/*
 * Reads the license request type saved by name in app-private shared preferences.
 */
package app.licensing.scheduling

import android.content.Context
import android.content.SharedPreferences
import com.evvania.licensing.LicenseRequest

class TimeStorage(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Returns null when no value is stored. A stored name that matches no LicenseRequest.Type
     * makes valueOf throw IllegalArgumentException.
     */
    fun getRequestType(): LicenseRequest.Type? = preferences.getString(REQUEST_TYPE, null)?.let(LicenseRequest.Type::valueOf)

    companion object {
        private const val PREFERENCES = "TimeStorageSharedPreferences"
        private const val REQUEST_TYPE = "REQUEST_TYPE"
    }
}
