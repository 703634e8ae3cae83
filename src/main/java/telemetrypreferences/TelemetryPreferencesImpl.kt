package telemetrypreferences

import android.content.Context
import android.content.SharedPreferences

/**
 * Telemetry state kept in the app's private preferences file number [index]
 * ("telemetry_preferences_0", ...).
 */
class TelemetryPreferencesImpl(val index: Int, context: Context) : TelemetryPreferences {
    @JvmField
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("telemetry_preferences_$index", Context.MODE_PRIVATE)
}
