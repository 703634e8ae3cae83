/*
 * Writes the Wi-Fi policy dump on the IO dispatcher, then shows a long toast after resuming on the
 * caller's dispatcher.
 */
package com.dorrarex.core.featureflags.view

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FeatureFlagsFragment.dumpWifiAndNotify() {
    withContext(Dispatchers.IO) { dumpWifiPolicyToFile() }
    Toast.makeText(requireContext(), "wifi policy dumped to download directory and logcat", Toast.LENGTH_LONG).show()
}
