/*
 * Maps a databases status to the text of the bases state view by enum ordinal, and does nothing
 * for null.
 */
package com.dorrarex.issues

import android.view.View
import com.dorrarex.view.StringResourceIds
import com.evvania.antivirus.AntivirusDatabasesStatus
import antivirus.ui.TextViewHelper

/** Shows whether the antivirus databases are up to date. */
internal class DatabasesStatusBinder(val receiver: TextViewHelper) : (AntivirusDatabasesStatus?) -> Unit {

    override fun invoke(antivirusDatabasesStatus: AntivirusDatabasesStatus?) {
        // A null status leaves the view as it was, with no change to its text or visibility.
        if (antivirusDatabasesStatus != null) {
            val ordinal = antivirusDatabasesStatus.ordinal
            val binding = receiver.binding
            // Ordinals are matched directly, so reordering the enum constants changes which string
            // is shown. Ordinals 1 and 2 share the out-of-date text, 3 hides the view, and any
            // higher ordinal throws.
            if (ordinal == 0) {
                TextViewHelper.showText(binding.antivirusBasesState, StringResourceIds.device_state_databases_up_to_date)
            } else if (ordinal == 1 || ordinal == 2) {
                TextViewHelper.showText(binding.antivirusBasesState, StringResourceIds.device_state_databases_out_of_date)
            } else if (ordinal == 3) {
                binding.antivirusBasesState.setVisibility(View.GONE)
            } else {
                throw IllegalArgumentException("Unsupported type $antivirusDatabasesStatus")
            }
        }
    }
}
