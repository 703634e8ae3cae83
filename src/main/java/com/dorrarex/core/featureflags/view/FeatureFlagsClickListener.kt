/*
 * Turns button clicks on the feature flags screen into fragment actions, with the action picked by
 * the type given at construction. The list-style options build a list of names and open it through
 * fragment.showLicenseResultDialog. Each passes a ChoiceDialogListener that holds the same backing
 * list, so the index picked in the dialog maps back to its item. Option 7 posts a compliance event
 * that resets data for every installed package name.
 */
package com.dorrarex.core.featureflags.view

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dorrarex.view.StringResourceIds
import com.evvania.gui.AppCategoryCheckActivityDebug
import com.evvania.endpoint.compliance.PolicyType
import com.evvania.endpoint.compliance.PunishmentType
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.settings.wifi.WifiNetworksData
import comparators.ComparatorWrapper
import components.ComponentHolder
import app.wifi.model.WifiNetworkWrapper
import kotlinx.coroutines.launch

/**
 * Dispatches on type. 0 opens the app category check, 1–4 run suspend actions in the fragment's lifecycleScope, so they are
 * cancelled when the fragment is destroyed. 5–7 act synchronously, and any other value lists Wi-Fi
 * networks.
 */
class FeatureFlagsClickListener(
    val fragment: FeatureFlagsFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                    val context = fragment.requireContext()
                    context.startActivity(Intent(context, AppCategoryCheckActivityDebug::class.java))
                }
            1 -> fragment.lifecycleScope.launch {
                    fragment.dumpWifiAndNotify()
                }
            2-> fragment.lifecycleScope.launch {
                    fragment.showAntivirusInfo()
                }
            3 -> fragment.lifecycleScope.launch {
                    fragment.showDownloadedPolicyFiles()
                }
            4 -> fragment.lifecycleScope.launch {
                    fragment.showWifiSuggestions()
                }
            5 -> {
                    // The list is sorted before the names are mapped, so the names and the list
                    // handed to ChoiceDialogListener share one order.
                    val settingsSubjectList = ComponentHolder.getComponents(SettingsProvider::class)
                        .sortedWith(ComparatorWrapper(7))

                    fragment.showLicenseResultDialog(
                        ArrayList(settingsSubjectList.map { it.name }),
                        "App Settings",
                        ChoiceDialogListener(settingsSubjectList, fragment, 1)
                    )
                }
            6 -> {
                    val context = fragment.requireContext()
                    Toast.makeText(context, StringResourceIds.activation_error_wrong_time, Toast.LENGTH_LONG)
                        .show()
                }
            7 -> {
                    fragment.postComplianceEventForAppsDataResetting(
                        fragment.installedAppsInfoProvider.getAllPackageNames().toSet(),
                        PunishmentType.ResetAllAppsData,
                        PolicyType.AntivirusEnabled
                    )
                }
            else -> {
                val context = fragment.requireContext().applicationContext
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

                // orEmpty turns a null result into an empty list, and the dialog then opens with
                // no items.
                val configuredNetworks = wifiManager.configuredNetworks.orEmpty()
                // The names and the listener both come from networks, so the indices match
                // whatever WifiNetworksData.from returns.
                val networks = WifiNetworksData.from(configuredNetworks.map { WifiNetworkWrapper(it) }).networks

                fragment.showLicenseResultDialog(
                    ArrayList(networks.map { it.ssid }),
                    "Wifi networks",
                    ChoiceDialogListener(networks, fragment, 0)
                )
            }
        }
    }
}
