/*
 * Handles a tap on an item in a choice dialog by reading the tapped entry from the list at that
 * index. With type 0 the entry is shown as Wi-Fi network details. Any other type reads a settings
 * member from the fragment and opens a further choice dialog over the members of its value.
 */
package com.dorrarex.core.featureflags.view

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import comparators.ComparatorWrapper
import antivirus.dialogs.DialogChoiceClickListener
import components.ComponentHolder
import com.dorrarex.view.StringResourceIds
import com.evvania.libadminkit.settings.wifi.WifiNetworkData
import reflection.FlagProperty as SettingsMember

class ChoiceDialogListener(
    private val settingsSubjectComponentInfoList: List<Any?>,
    private val fragment: FeatureFlagsFragment,
    private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // which is the tapped position and must index into the list; for type 0 every
                // entry must be WifiNetworkData, or the cast throws.
                val networkData = settingsSubjectComponentInfoList[which] as WifiNetworkData

                AlertDialog.Builder(fragment.requireActivity()).apply {
                    setTitle(networkData.ssid)
                    setMessage(networkData.toString())
                    // A null listener lets the button only close the dialog.
                    setPositiveButton(StringResourceIds.enter_license_success_button_close, null)
                    show()
                }
            }
            else -> {
                val member = settingsSubjectComponentInfoList[which] as SettingsMember
                // A null value from the settings provider skips the follow-up dialog entirely.
                val settingSubjectList = member.call(fragment.settingsProvider)

                // Takes the components of the value's runtime class, drops the one named subject
                // and orders the rest with ComparatorWrapper(6).
                val memberList = settingSubjectList?.let {
                    ComponentHolder.getComponents(it::class)
                        .filter { it.name != "subject" }
                        .sortedWith(ComparatorWrapper(6))
                }

                // The next listener gets the same ordered list, so a tapped index maps back to the
                // matching member.
                memberList?.let {
                    fragment.showLicenseResultDialog(
                        ArrayList(it.map { it.name }), member.name, DialogChoiceClickListener(it, 1, settingSubjectList, fragment)
                    )
                }
            }
        }

    }

}
