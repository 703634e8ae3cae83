/*
 * Builds at most one ProxySettings entry for Chrome from the proxy settings. A Bundle is filled
 * with the proxy mode and, for fixed_servers or pac_script, its server or PAC URL plus the bypass
 * list, each added only when non-empty. If that Bundle stays empty and the fallback flag is set
 * with the web filter enabled, a fixed proxy on the loopback address at port 3128 is used instead;
 * otherwise no entry is added.
 */
package ui.policy

import android.os.Bundle
import com.evvania.kmsshared.settings.SettingsProvider
import app.policy2.ItemProvider

class ChromeProxyPolicyProvider(
    val settingsProvider: SettingsProvider,
    val webFilterFallback: Boolean,
) : ItemProvider {

    override fun getItems(): ArrayList<Pair<String, Any?>> {
        return ArrayList<Pair<String, Any?>>().apply {
            val chromeSettings = settingsProvider.getGoogleChromePolicySettings()
            val proxyMode = chromeSettings.proxyMode
            val proxyPolicyValue: Bundle = Bundle().apply {
                if (proxyMode.isNotEmpty()) {
                    putString("ProxyMode", proxyMode)
                }
                // Any other mode string only contributes ProxyMode, with no server, PAC or bypass
                // fields.
                when (proxyMode) {
                    "fixed_servers" -> {
                        val proxyServerUrl = chromeSettings.proxyServerUrl
                        if (proxyServerUrl.isNotEmpty()) {
                            putString("ProxyServer", proxyServerUrl)
                        }
                        val proxyBypassedUrls = chromeSettings.proxyBypassedUrls
                        if (proxyBypassedUrls.isNotEmpty()) {
                            putString("ProxyBypassList", proxyBypassedUrls)
                        }
                    }

                    "pac_script" -> {
                        val proxyPacUrl = chromeSettings.proxyPacUrl
                        if (proxyPacUrl.isNotEmpty()) {
                            putString("ProxyPacUrl", proxyPacUrl)
                        }
                        val proxyBypassedUrls = chromeSettings.proxyBypassedUrls
                        if (proxyBypassedUrls.isNotEmpty()) {
                            putString("ProxyBypassList", proxyBypassedUrls)
                        }
                    }
                }
            }
            // The Bundle is non-empty whenever proxyMode is non-empty, so the fallback is reached
            // only when no proxy mode is configured.
            if (!proxyPolicyValue.isEmpty()) {
                add("ProxySettings" to proxyPolicyValue)
            } else if (webFilterFallback && settingsProvider.getAntiPhishingSettings().isWebFilterEnabled) {
                // Route the browser through the local web filter proxy
                add(
                    "ProxySettings" to Bundle().apply {
                        putString("ProxyServer", "127.0.0.1:3128")
                        putString("ProxyMode", "fixed_servers")
                    },
                )
            }
        }
    }
}
