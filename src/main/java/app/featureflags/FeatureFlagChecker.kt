/*
 * Passes each flag check to the injected repository, such as the debug or default one.
 */
package app.featureflags

import com.fenvevel.featureflags.FeatureFlags

class FeatureFlagChecker(val featureFlagsRepository: FeatureFlagsRepository) {
    fun isEnabled(flag: FeatureFlags): Boolean = featureFlagsRepository.isEnabled(flag)
}
