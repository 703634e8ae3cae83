/*
 * Exposes the proxy settings kept in the policy repository and acts as a feature flag that is on
 * when the first configured proxy carries a kpsn configuration.
 */
package app.factory

import javax.inject.Provider
import flags.FeatureFlag
import com.evvania.libadminkit.ServerNameParser
import com.evvania.libadminkit.domain.ksn.KsnProxySettingsData
import ksn.settings.SettingsRepository
import ksn.storage.PolicySettingsRepository

class KsnSettingsManager(
    val repository: SettingsRepository,
    private val ksnStatisticsConfiguratorHelper: Provider<*>,
    private val ksnServicesConfiguratorHelper: Provider<*>,
    private val appControlRepository: Provider<*>,
    val ksnProxySettingsApplier: KsnProxyConverter,
    private val serverNameParser: ServerNameParser,
    private val webFilterAgreementInteractor: Provider<*>,
    private val gdprKsnAgreementInteractor: Provider<*>
) : FeatureFlag {
    @JvmField
    var ready = true

    /**
     * Read fresh on every access; the repository must be a PolicySettingsRepository, and missing
     * settings give an empty default object.
     */
    val settingsData: KsnProxySettingsData get() =
        (repository as PolicySettingsRepository).policy.ksnProxySettings.ksnProxySettingsData
            ?: KsnProxySettingsData()

    /**
     * Check if the ksn proxy has kpsn config.
     */
    fun hasKpsnConfig(): Boolean {
        val ksnProxySettingsData = settingsData
        // Only the first proxy counts: an empty list gives false, and either kpsn field being
        // non-null is enough for true.
        val proxy = ksnProxySettingsData.ksnProxy.firstOrNull()
        return proxy != null && (proxy.kpsnWithDiscovery != null || proxy.kpsnSettings != null)
    }

    /** A private KSN is configured; app control holds its cloud categorization meanwhile. */
    override fun isEnabled(): Boolean = hasKpsnConfig()
}
