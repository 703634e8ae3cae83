/*
 * Loads Wi-Fi suggestions on the IO dispatcher and shows them in a dialog with a close button; the
 * dialog opens even when the string is empty.
 */
package com.dorrarex.core.featureflags.view

import app.savedstate.AlertBuilder as DialogBuilder
import com.dorrarex.view.StringResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FeatureFlagsFragment.showWifiSuggestions() {
    val wifiSuggestions = withContext(Dispatchers.IO) { loadWifiSuggestions() }

    val builder = DialogBuilder(requireActivity()).apply {
        params.title = "WiFi Suggestions"
        params.message = wifiSuggestions
        setPositiveButton(StringResourceIds.enter_license_success_button_close, null)
        show()
    }
}
