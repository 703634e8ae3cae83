package app.featureflags

import com.fenvevel.featureflags.FeatureFlags

/**
 * Answers whether a feature switch is on.
 */
interface FeatureFlagsRepository {
    fun isEnabled(key: FeatureFlags): Boolean
}
