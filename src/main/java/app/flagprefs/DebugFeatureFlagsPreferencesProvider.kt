package app.flagprefs

import android.content.Context
import app.dependencies.DependencyProvider
import app.featureflags.DebugFeatureFlagsPreferences

/**
 * Provides the one [DebugFeatureFlagsPreferences] of the app, created on first use.
 */
class DebugFeatureFlagsPreferencesProvider(private val context: Context) : DependencyProvider {
    private val preferences by lazy { DebugFeatureFlagsPreferences(context) }

    override fun get(): Any = preferences
}
