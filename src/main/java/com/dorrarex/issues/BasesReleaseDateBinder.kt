/*
 * Formats the databases' release timestamp into a localized string and puts it into the release
 * date view of the receiver's binding, or hides that view when the timestamp is zero.
 */
package com.dorrarex.issues

import android.view.View
import com.dorrarex.view.StringResourceIds
import antivirus.ui.TextViewHelper
import app.antivirus2.UiUtils

/** Shows the release date of the databases, or hides the line when unknown. */
internal class BasesReleaseDateBinder(val receiver: TextViewHelper) : (Long) -> Unit {

    override fun invoke(longValue: Long) {
        val binding = receiver.binding
        val resources = binding.root.getResources()
        val basesReleaseDate = binding.antivirusBasesReleaseDate
        // Only zero counts as unknown. Any other value, even a negative one, is formatted, and the
        // view is made visible again because an earlier call may have hidden it.
        if (longValue != 0L) {
            val string = resources.getString(
                StringResourceIds.device_state_bases_release_date,
                UiUtils.formatDateTime(binding.root.getContext(), longValue, 1, 3)
            )
            basesReleaseDate.setVisibility(View.VISIBLE)
            basesReleaseDate.setText(string)
            return
        }
        basesReleaseDate.setVisibility(View.GONE)
    }
}
