/*
 * Applies the Wi-Fi networks held in settings through WifiSync by diffing them against the last
 * applied list, and on success logs them to analytics and stores them as that list.
 */
package app.wifi2

import com.evvania.analytics.application.actions.Analytics.DeviceManagement.Wifi
import com.evvania.libadminkit.settings.wifi.WifiNetworksData
import java.util.concurrent.atomic.AtomicBoolean
import wifi.config.WifiSync
import app.policy.SettingsRepository
import app.policy.SettingsRepositoryImpl

class WifiNetworksSync(
    val apiInteractor: WifiSync,
    val settingsRepository: SettingsRepository
) {

    val inProgress = AtomicBoolean(false)

    /**
     * Starts true and becomes false only after a successful apply; nothing here sets it back to
     * true.
     */
    var pending = true

    /**
     * Synchronized on this instance, so overlapping calls run one after another.
     */
    @Synchronized
    fun syncNetworks() {
        if (inProgress.get()) return
        // The repository must be a SettingsRepositoryImpl, or this cast throws ClassCastException.
        val current: WifiNetworksData = (settingsRepository as SettingsRepositoryImpl).settings.wifiSettings.networks
        val previous: WifiNetworksData = (settingsRepository as SettingsRepositoryImpl).settings.wifiSettings.previousNetworks
        val diff = current.getChangesFrom(previous, false)
        val result = apiInteractor.applyNetworks(current, diff)
        if (result) {
            Wifi.corporateNetsSet(current)
        }
        // Configuration is saved whether or not applyNetworks succeeded; pending is cleared only on success.
        apiInteractor.saveConfiguration()
        if (!result) return
        pending = false
        // Remember the applied networks as the baseline for the next diff
        val repository = settingsRepository as SettingsRepositoryImpl
        repository.settings.wifiSettings.edit().setPreviousNetworks(current).commitWithoutEvent()
    }

}
