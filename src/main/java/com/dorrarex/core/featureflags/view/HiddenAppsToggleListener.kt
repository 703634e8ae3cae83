/*
 * Saves a switch state as a boolean debug preference, under a Google key for type 0 and a Huawei
 * key otherwise. It then asks the fragment to refresh its services provider text.
 */
package com.dorrarex.core.featureflags.view

import android.widget.CompoundButton

class HiddenAppsToggleListener(
    private val fragment: FeatureFlagsFragment,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                fragment
                    .debugOptions
                    .preferences
                    .edit()
                    .putBoolean("debug_preferred_google_hidden_key", isChecked)
                    .apply()
                // apply writes to disk later but updates the in-memory preferences at once. A read
                // through the same preferences right after this call already sees isChecked.
                fragment.updateServicesProviderText()
            }
            else -> {
                fragment
                    .debugOptions
                    .preferences
                    .edit()
                    .putBoolean("debug_preferred_huawei_hidden", isChecked)
                    .apply()
                fragment.updateServicesProviderText()
            }
        }
    }
}
