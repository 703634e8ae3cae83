/*
 * Applies, checks and clears an app's Wi-Fi networks along one of two paths chosen by mode: mode 0
 * casts target to WifiConnectionState and edits saved platform configurations, while any other
 * mode casts it to SuggestionManager and works with network suggestions. applyNetworks removes
 * first, then reads the current state, then adds and updates, and reports whether any step changed
 * something. Failed removals and suggestion calls are written to every AppLog sink instead of
 * being thrown, and a WifiConfigurationException skips only the network that raised it. A target
 * that does not match the mode fails with ClassCastException when a method is called.
 */
package wifi.config

import android.app.AppOpsManager
import android.content.pm.ApplicationInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import app.log.AppLog
import app.wifi.model.WifiNetworkWrapper
import app.wifi.state.WifiConnectionState
import app.wifi.suggestion.SuggestionManager
import app.wifi.util.toSuggestions
import app.wifi.util.toPlatformConfiguration
import com.evvania.libadminkit.settings.wifi.NetworkConfigLists
import com.evvania.libadminkit.settings.wifi.WifiNetworkData
import com.evvania.libadminkit.settings.wifi.WifiNetworksData
import com.dorrarex.components.wifi.WifiConfigurationException

class WifiSync constructor(@JvmField val target: Any, @JvmField val mode: Int) {

    /** Apply a set of networks. */
    fun applyNetworks(networks: WifiNetworksData, networksToRemove: NetworkConfigLists): Boolean {
        when(mode) {
            0 -> {
                (target as WifiConnectionState).run {
                    // Each phase keeps its own flag, and the result is true if any single removal,
                    // addition or update succeeded.
                    var removedNetFahrlehrer = false
                    networksToRemove.items.filterIsInstance<WifiNetworkData>().forEach {
                        // Every saved configuration with that SSID is removed, so duplicates of
                        // one network are all dropped.
                        wifiHelper.configurationsFor(it.ssid).forEach { config ->
                            val manager = wifiHelper.context.applicationContext.getSystemService("wifi") as WifiManager
                            // A refused removal is logged and leaves the flag unchanged, and the
                            // loop goes on with the next configuration.
                            if (!manager.removeNetwork(config.networkId)) {
                                val message = "failed to remove wifi net: ${config.SSID}"
                                val tag = AppLog.tag("b")
                                AppLog.instance().sinks.forEach { sink -> sink.log(tag, message, null) }
                            } else {
                                removedNetFahrlehrer = true
                            }
                        }
                    }

                    // The current list is read after the removals, so networks just removed are
                    // not counted as present when the changes are computed.
                    val currentConfigs = wifiHelper.wifiNetworks()
                    val currentLans: List<WifiNetworkWrapper> = currentConfigs.map(::WifiNetworkWrapper)
                    val currentNetworks = WifiNetworksData.from(currentLans)

                    // Values of the result are added below with network id -1, while keys are
                    // written onto their existing configurations.
                    val updatedNetworks: NetworkConfigLists = networks.getChangesFrom(currentNetworks, true)

                    var addedNetBeifahrer = false
                    updatedNetworks.values.filterIsInstance<WifiNetworkData>().forEach {
                        try {
                            val configuration: WifiConfiguration = it.toWifiConfiguration().toPlatformConfiguration(wifiHelper.context)
                            wifiHelper.addOrUpdate(configuration, -1)
                            addedNetBeifahrer = true
                        } catch (e: WifiConfigurationException) {
                            // Catching per network lets the remaining networks still be applied.
                            AppLog.logException("b", e)
                        }
                    }

                    var updatedNetBeifahrer = false
                    // Read once before the updates, so every comparison uses the network connected
                    // when this phase began.
                    val currentNetworkId: Int = networkStateListener.currentNetworkId
                    updatedNetworks.keys.filterIsInstance<WifiNetworkData>().forEach { network ->
                        val configs: List<WifiConfiguration> = wifiHelper.configurationsFor(network.ssid)
                        // A key with no saved configuration for its SSID is skipped silently, and
                        // a key with several is written to each.
                        configs.forEach { config ->
                            try {
                                val configuration: WifiConfiguration = network.toWifiConfiguration().toPlatformConfiguration(wifiHelper.context)
                                wifiHelper.addOrUpdate(configuration, config.networkId)
                                // Only the configuration in use is enabled again after being
                                // rewritten.
                                if (currentNetworkId == config.networkId) {
                                    wifiConnector.get().enable(config.networkId)
                                }
                                updatedNetBeifahrer = true
                            } catch (e: WifiConfigurationException) {
                                AppLog.logException("b", e)
                            }
                        }
                    }
                    return removedNetFahrlehrer || addedNetBeifahrer || updatedNetBeifahrer
                }
            }
            else -> (target as SuggestionManager).run {
                var removedNetFahrlehrer = false
                networksToRemove.items.filterIsInstance<WifiNetworkData>().forEach {
                    val suggestions: List<WifiNetworkSuggestion> = it.toSuggestions()
                    // Non-short-circuit or, so each network's removal is still attempted after an
                    // earlier one succeeds; a network with no suggestions counts as false and
                    // makes no call.
                    removedNetFahrlehrer = removedNetFahrlehrer or when {
                        suggestions.isNotEmpty() -> {
                            // A null wifiManager gives a null status, which differs from success
                            // and is logged as error code null.
                            val status: Int? = wifiManager?.removeNetworkSuggestions(suggestions)
                            if (status != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                                val message = "Failed to remove suggested WiFi network. Error code: $status"
                                val tag = AppLog.tag("a")
                                AppLog.instance().sinks.forEach { sink -> sink.log(tag, message, null) }
                                false
                            } else {
                                true
                            }
                        }
                        else -> false
                    }
                }

                // Keys of networksToRemove mark the networks allowed to replace an existing
                // duplicate suggestion; the set gives fast membership checks below.
                val networksToUpdate: Set<WifiNetworkData> = HashSet(networksToRemove.keys.filterIsInstance<WifiNetworkData>())
                // Every wanted network is submitted, not only the changed ones, and duplicates are
                // sorted out by the status check below.
                val networksToAddOrUpdate: List<WifiNetworkData> = networks.networks
                var addedNetBeifahrer = false
                networksToAddOrUpdate.forEach {
                    val suggestions: List<WifiNetworkSuggestion> = it.toSuggestions()
                    addedNetBeifahrer = addedNetBeifahrer or when {
                        suggestions.isNotEmpty() -> {
                            val status: Int? = wifiManager?.addNetworkSuggestions(suggestions)
                            // On a duplicate, a network outside networksToUpdate is skipped
                            // entirely, with no log and no change to the flag; one inside it is
                            // removed and added again, and the second add decides success.
                            val updatedStatus: Int? = if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE) {
                                if (it !in networksToUpdate) {
                                    return@forEach
                                }
                                wifiManager?.let { manager ->
                                    manager.removeNetworkSuggestions(suggestions)
                                }
                                wifiManager?.addNetworkSuggestions(suggestions)
                            } else {
                                status
                            }
                            val success: Boolean = updatedStatus?.let { it == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS } == true
                            if (!success) {
                                val message = "Failed to add or update suggested WiFi network. Error code: $updatedStatus"
                                val tag = AppLog.tag("a")
                                AppLog.instance().sinks.forEach { sink -> sink.log(tag, message, null) }
                            }
                            success
                        }
                        else -> false
                    }
                }
                return removedNetFahrlehrer || addedNetBeifahrer
            }
        }
    }

    /** Returns true if WiFi is enabled, or for suggestions, if the app op is allowed. */
    fun isEnabled(): Boolean = when (mode) {
        // Reports false when no WifiManager is available.
        0 -> {
            (target as WifiConnectionState).wifiManager?.isWifiEnabled ?: false
        }
        else -> {
            val manager: SuggestionManager = (target as SuggestionManager)
            val applicationContextDump: ApplicationInfo = manager.context.applicationInfo
            // Checks the change_wifi_state app op for this app's own uid and package; a missing
            // AppOpsManager leaves the status null, so the result is false, as it is for any mode
            // other than MODE_ALLOWED.
            val statusAppOps: Int? = manager.appOpsManager?.let {
                it.unsafeCheckOpNoThrow(
                        "android:change_wifi_state",
                        applicationContextDump.uid,
                        applicationContextDump.packageName
                )
            }
            statusAppOps == AppOpsManager.MODE_ALLOWED
        }
    }

    /** Remove all configured networks. */
    fun clear() {
        when(mode) {
            0 -> {
                (target as WifiConnectionState).apply {
                    val manager = wifiManager
                    // Without a manager nothing is removed; the problem is logged and the method
                    // returns early.
                    if (manager == null) {
                        val tag = AppLog.tag("b")
                        AppLog.instance().sinks.forEach { sink -> sink.log(tag, "WifiManager not found in the system", null) }
                        return
                    }

                    val wasEnabled = manager.isWifiEnabled
                    // Wi-Fi is turned on for the removals if it was off and turned off again
                    // afterwards, leaving the radio state as it was found.
                    if (!wasEnabled) {
                        manager.isWifiEnabled = true
                    }

                    // Each saved network is removed by id, and a refused removal is ignored here,
                    // unlike in applyNetworks.
                    wifiHelper.wifiNetworks().forEach {
                        (wifiHelper.context.applicationContext.getSystemService("wifi") as WifiManager)
                                .removeNetwork(it.networkId)
                    }

                    if (!wasEnabled) {
                        manager.isWifiEnabled = false
                    }
                }
            }
            else -> (target as SuggestionManager).apply {
                // The platform treats an empty list as a request to remove all of this app's
                // suggestions.
                val status: Int? = wifiManager?.removeNetworkSuggestions(emptyList())
                if (status != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                    val message = "Failed to clear suggested WiFi networks. Error code: $status"
                    val tag = AppLog.tag("a")
                    AppLog.instance().sinks.forEach { sink -> sink.log(tag, message, null) }
                }
            }
        }
    }

    /** Save changes to the global WiFi configuration. */
    fun saveConfiguration() {
        // Only mode 0 persists anything, and it does nothing when its WifiManager is null; the
        // suggestion path has nothing to save.
        when (mode) {
            0 -> {
                (target as WifiConnectionState).wifiManager?.saveConfiguration()
            }
            else -> Unit
        }
    }

}
