/*
 * Saves the KPSN usage mode chosen in a radio group on the feature flags screen, then reapplies
 * the KSN proxy settings. The proxy host is taken from the security center address in the
 * administration settings. The fragment's KSN proxy settings interactor builds the proxies.
 */
package com.dorrarex.core.featureflags.view

import android.widget.RadioGroup
import viewbindings.FragmentFeatureTogglesBinding as FeatureFlagsBinding
import com.norsavia.internal.kpsn.KsnProxyConfigurator
import com.dorrarex.core.featureflags.DebugOptions
import com.evvania.libadminkit.ServerNameParser

class KsnModeChangeListener(
    private val binding: FeatureFlagsBinding,
    private val fragment: FeatureFlagsFragment
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Each of the three buttons sets one usage mode. Any other id leaves the mode unchanged,
        // but the proxies below are still rebuilt.
        when (checkedId) {
            binding.kpsnKsnProxyButton.id ->
                fragment.debugOptions.setKpsnUsageMode(DebugOptions.KpsnUsageMode.KPSN_PLUS_PROXY)
            binding.debugOptionsDirectKpsnButton.id ->
                fragment.debugOptions.setKpsnUsageMode(DebugOptions.KpsnUsageMode.KPSN_ONLY)
            binding.kpsnAndProxyOffButton.id ->
                fragment.debugOptions.setKpsnUsageMode(DebugOptions.KpsnUsageMode.KPSN_AND_PROXY_OFF)
        }

        with(fragment.ksnProxySettingsInteractor) {
            val securityCenterAddress =
                fragment.settingsProvider
                    .administrationSettings
                    .securityCenterAddress

            // Only the host part of the parsed address is used, and the cast throws if that host
            // is null.
            val ksnProxyAddress =
                ServerNameParser.parse(securityCenterAddress).host as String

            val proxySettings = ksnProxySettingsApplier.buildKsnProxies(settingsData, ksnProxyAddress)
            // If updating the current settings reports failure, a second list built from the same
            // data and address is applied as the initial settings.
            if (!KsnProxyConfigurator.updateKsnProxySettings(proxySettings)) {
                val initSettings = ksnProxySettingsApplier.buildKsnProxies(settingsData, ksnProxyAddress)
                KsnProxyConfigurator.setInitSettings(initSettings)
            }
        }
    }
}
