/*
 * Answers flag queries from stored debug overrides first and falls back to the default repository
 * when a flag has no override.
 */
package app.featureflags

import com.fenvevel.featureflags.FeatureFlags

class DebugFeatureFlagsRepository(
    val fallbackRepository: DefaultFeatureFlagsRepository,
    val debugFeatureFlagsDataPreferences: DebugFeatureFlagsPreferences
) : FeatureFlagsRepository {

    override fun isEnabled(key: FeatureFlags): Boolean =
        with(debugFeatureFlagsDataPreferences.prefs) {
            // contains is checked first because getBoolean alone cannot tell a stored false from a
            // missing key.
            if (contains(key.name)) {
                getBoolean(key.name, false)
            } else {
                null
            }
        } ?: fallbackRepository.isEnabled(key)
}
