/*
 * Writes the last scan time, or a not-run message, into the last check time view of the receiver's
 * binding.
 */
package com.dorrarex.issues

import com.dorrarex.view.StringResourceIds
import antivirus.ui.TextViewHelper
import app.antivirus2.UiUtils

/** Shows when the last scan ran, or that no scan has run yet. */
internal class LastScanTimeBinder(val receiver: TextViewHelper) : (Long) -> Unit {

    override fun invoke(lastScanTime: Long) {
        val binding = receiver.binding
        val context = binding.root.getContext()
        val lastScanWas = binding.lastCheckTime
        // Zero is the only not-run marker. The view is never hidden here; only its text changes.
        if (lastScanTime == 0L) {
            lastScanWas.setText(StringResourceIds.device_state_scan_was_not_run)
        } else {
            val formatDateTime = UiUtils.formatDateTime(context, lastScanTime, 1, 3)
            lastScanWas.setText(context.getString(StringResourceIds.last_scan_was, formatDateTime))
        }
    }
}
