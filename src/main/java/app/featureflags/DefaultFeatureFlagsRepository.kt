/*
 * Reports each flag's own built-in enabled value, with no overrides applied.
 */
package app.featureflags

import com.fenvevel.featureflags.FeatureFlags

class DefaultFeatureFlagsRepository : FeatureFlagsRepository {
    override fun isEnabled(key: FeatureFlags): Boolean = key.enabled
}
