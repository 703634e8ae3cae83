/*
 * Handles a toggle from the debug feature list by storing the opposite of the feature's current
 * state in the debug preferences, keyed by the flag name.
 */
package com.dorrarex.core.featureflags.view

import com.dorrarex.core.featureflags.Feature as Feature2
import com.fenvevel.featureflags.FeatureFlags
import app.featureflags.DebugFeatureFlagsRepository
import app.scheduler.KsnState

/**
 * The cast in invoke requires the fragment's repository to be a DebugFeatureFlagsRepository, and
 * valueOf needs feature.name to match a FeatureFlags constant.
 */
internal class FeatureToggleListener(private val fragment: FeatureFlagsFragment) : Function1<Feature2, Unit> {

    override fun invoke(feature: Feature2) {
        (fragment.featureFlagsRepository as DebugFeatureFlagsRepository).let { repo ->
            val flags = FeatureFlags.valueOf(feature.name)
            val isEnabled = feature.enabled.not()
            repo.debugFeatureFlagsDataPreferences.prefs.edit().putBoolean(flags.name, isEnabled).apply()

            // For this flag only, KsnState.filterEnabled becomes the inverse of the flag as the
            // repository reports it after the edit.
            if (flags == FeatureFlags.FEATURE_5615464_DISABLE_KSNM_FILTER) {
                KsnState.filterEnabled = repo.isEnabled(flags).not()
            }
        }
    }
}
