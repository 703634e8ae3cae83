/*
 * Reacts to a settings change with one of twenty actions, chosen by the integer type fixed at
 * construction. Each action casts the held parameter to the class it needs. Most branches make a
 * single refresh, cancel or apply call; a few read settings first or overwrite stored certificate
 * data. A parameter of the wrong class for its type throws ClassCastException when the first
 * change arrives.
 */
package app.antivirus.rtp

import app.certificates.SecurityCenterCertificateVerifier
import app.kiosk.SingleAppModeHolder
import app.license.LicenseManager
import app.logging.Logger2
import app.galrevan.GalreVanController
import app.provider2.LicenseInfoRefresher
import app.touchdown.TouchDownLauncher
import app.webfilter.WebFilterController
import app.webfilter.WebFilterFactory
import background.work.AfwForegroundNotifier
import background.work.ForegroundNotifier
import com.dorrarex.components.mdm.SettingsScope
import com.dorrarex.components.mdm.apn.ApnPlugin
import com.dorrarex.components.mdm.exchange.ExchangePlugin
import com.dorrarex.components.mdm.firewall.FirewallPlugin
import com.dorrarex.components.mdm.vpn.VpnPlugin
import com.dorrarex.viewmodel.AntivirusOverviewViewModel
import com.dorrarex.viewmodel.DeviceStateInfoViewModel.SecurityCenterConnectionState
import com.dorrarex.viewmodel.MainViewModel2
import com.dorrarex.viewmodel.ProtectionStatusViewModel
import com.fenvevel.samsung.kssshared.KSSSubsystemFactory.NotInitializedException
import com.evvania.endpoint.SyncManager
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsSubscriber
import alvebex.KsnController
import alvebex.KsnStatisticsConfigurator
import java.util.HashSet

/**
 * Settings event dispatcher; [type] selects how [parameter] reacts to a settings change.
 */
class SettingsChangeHandler(
    val parameter: Any,
    val type: Int
) : SettingsSubscriber {

    override fun settingChanged() {
        when (type) {
            0 -> (parameter as RtpMonitorController).refreshSettings()
            1 -> (parameter as LicenseInfoRefresher).refreshLicenseInfo()
            2 -> with(parameter as SingleAppModeHolder) {
                // Copies the current exit-via-code setting into the flag on every change. The flag
                // therefore follows the setting in both directions, including from allowed to not
                // allowed.
                exitViaCodeFlag.set(settingsProvider.singleAppModeSettings.isExitViaCodeAllowed)
            }

            3 -> with(parameter as GalreVanController) {
                // Emits only when isUsingManaged is false and the EULA has been accepted;
                // otherwise the change is ignored.
                if (!isUsingManaged && featureFlags.isEulaAccepted) {
                    emitUpdate(5)
                }
            }

            4 -> (parameter as ForegroundNotifier).cancel()
            5 -> (parameter as AfwForegroundNotifier).cancel()
            6 -> (parameter as LicenseManager).updateLicenseState()
            7 -> (parameter as KsnController).applyKsnState()
            8 -> (parameter as KsnStatisticsConfigurator).updateStatisticsServices()
            9 -> (parameter as TouchDownLauncher).startIfEligible()
            10 -> with(parameter as AntivirusOverviewViewModel) {
                val syncManager = securityCenterProvider.get() as SyncManager
                securityCenterState.postValue(
                    if (syncManager.hasSecurityCenterAddress()) {
                        SecurityCenterConnectionState.NotConnected
                    } else if (syncManager.isLastSyncSameAddress()) {
                        SecurityCenterConnectionState.Connected
                    } else {
                        SecurityCenterConnectionState.WaitingForConnection
                    }
                )
            }

            11 -> with(parameter as MainViewModel2) {
                // Fetches the settings object on each change and posts its last update time.
                // postValue lets this run off the main thread, with observers receiving the value
                // on the main thread.
                lastUpdateLiveData.postValue((settingsProvider.get() as Settings).updateSettings.lastUpdateTime)
            }

            12 -> {
                (parameter as ProtectionStatusViewModel).updateStatus()
            }

            13 -> (parameter as ApnPlugin).refresh()
            14 -> with(parameter as ExchangePlugin) {
                // applyAllSettings runs before the client refresh. A NotInitializedException from
                // getClient or refresh is logged and swallowed, so the settings already applied
                // stay in place and the callback returns normally.
                applyAllSettings()
                try {
                    exchangeService.getClient().refresh()
                } catch (e: NotInitializedException) {
                    Logger2.error(TAG, e)
                }
            }

            15 -> with(parameter as FirewallPlugin) {
                // A disabled plugin loads nothing. An enabled one loads the Device scope before
                // the Container scope.
                if (isEnabled) {
                    loadScope(SettingsScope.Device)
                    loadScope(SettingsScope.Container)
                }
            }

            16 -> (parameter as VpnPlugin).refreshProfiles()
            17 -> {
                val adminSettings = (parameter as SecurityCenterCertificateVerifier).administrationSettings
                // Empty strings and empty sets are written over the stored main, reserve and web
                // server certificate hashes and data. The two editors commit one after the other,
                // the first with commitWithoutEvent and the second with commit.
                adminSettings.edit()
                    .setSecurityCenterMainSslCertificateHash("")
                    .setSecurityCenterMainSslCertificateBase64("")
                    .setSecurityCenterReserveSslCertificateHash("")
                    .setSecurityCenterReserveSslCertificateBase64("")
                    .setSecurityCenterReserveSslCertificateWeakHash("")
                    .commitWithoutEvent()
                val webServerSettings = (parameter as SecurityCenterCertificateVerifier).webServerCertificateSettings
                webServerSettings.edit()
                    .setWebServerCertificatesBase64(HashSet())
                    .setWebServerCertificateHashes(HashSet())
                    .commit()
            }

            // When proxy is null, the reload is skipped without an error.
            18 -> (parameter as WebFilterFactory).proxy?.reloadUrlLists()
            else -> (parameter as WebFilterController).applyWebFilterState()
        }
    }

    companion object {
        /**
         * Log tag used by the Exchange branch when the client is not initialised.
         */
        private const val TAG = "MDMExchange::ExchangePlugin"
    }
}
