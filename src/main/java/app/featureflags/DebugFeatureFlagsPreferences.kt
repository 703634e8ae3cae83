/*
 * Opens the app-private shared preferences file that holds debug overrides of feature flags, keyed
 * by flag name.
 */
package app.featureflags

import android.content.Context
import android.content.SharedPreferences

class DebugFeatureFlagsPreferences(context: Context) {
    val prefs: SharedPreferences =
        context.getSharedPreferences(DEBUG_FEATURE_FLAGS_PREF_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val DEBUG_FEATURE_FLAGS_PREF_NAME = "override_debug_feature_flags"
    }
}
