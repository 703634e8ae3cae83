/*
 * Reacts to the completion of settings by syncing Wi-Fi networks through WifiNetworksSync, or by
 * setting its pending flag when the API interactor is disabled. registerWifiListeners wires up the
 * triggers: a Wi-Fi settings subscriber, a strategy listener run by the command processor, and, on
 * Android Q and later, an app-op subscription that hands the same sync object to
 * SettingsChangeApplier.
 */
package app.wifi2

import android.os.Build
import app.completion.SettingsCompletionListener
import app.dependencies.DependencyProvider as Provider
import app.certs.CommandProcessor
import com.evvania.App as ComponentHolder
import com.evvania.endpoint.androidforwork.WorkProfileInfo
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.scep.ScepCallback
import kes.core.broadcasts.impl.AppOpsReceiversRegistry

public class WifiSettingsMonitor : SettingsCompletionListener, ScepCallback {

    val wifiManagerInteractor : WifiNetworksSync
    val settingsProvider : SettingsProvider
    val strategyEventRepository : Provider
    val workProfileInfoProvider : WorkProfileInfo

    constructor(wifiManagerInteractor : WifiNetworksSync, settingsProvider : SettingsProvider, strategyEventRepository : Provider, workProfileInfoProvider : WorkProfileInfo) {
        this.wifiManagerInteractor = wifiManagerInteractor
        this.settingsProvider = settingsProvider
        this.strategyEventRepository = strategyEventRepository
        this.workProfileInfoProvider = workProfileInfoProvider
    }

    override fun onComplete() {
        val interactor = wifiManagerInteractor
        // A sync is attempted only while apiInteractor reports enabled, so completion never syncs
        // against a disabled API.
        if (interactor.apiInteractor.isEnabled()) {
            interactor.syncNetworks()
        } else {
            // Keep the change until it can be applied
            interactor.pending = true
        }
    }

    fun registerWifiListeners() {
        // This subscription is made for every caller, whether or not the app is profile owner.
        settingsProvider.wifiSettings.subject.all.addSubscriber(SettingsChangeListener(this, 0))
        // For a profile owner, both the strategy run and the app-op subscription are skipped.
        if (!workProfileInfoProvider.isProfileOwner) {
            (strategyEventRepository.get() as CommandProcessor).execute(ServerInteractionStrategyListener(this))
            // The app-op subscription needs API 29 (Q) or higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                (ComponentHolder.component.appOpsReceiversRegistry.get() as AppOpsReceiversRegistry).subscribe("android:change_wifi_state", SettingsChangeApplier(wifiManagerInteractor))
            }
        }
    }

}
