package com.dorrarex.issues

import android.view.View
import com.dorrarex.view.StringResourceIds
import com.evvania.antivirus.scan.AntivirusScanType
import antivirus.ui.TextViewHelper

/** Shows the type of the last scan, or hides the line when there is none. */
internal class LastScanTypeBinder(val receiver: TextViewHelper) : (AntivirusScanType?) -> Unit {

    override fun invoke(antivirusScanType: AntivirusScanType?) {
        val binding = receiver.binding
        // Null means no scan type is known, so the line is hidden instead of keeping stale text.
        if (antivirusScanType == null) {
            binding.lastCheckType.setVisibility(View.GONE)
            return
        }
        if (antivirusScanType == AntivirusScanType.Full) {
            TextViewHelper.showText(binding.lastCheckType, StringResourceIds.device_state_full_scan)
        } else if (antivirusScanType == AntivirusScanType.Folder) {
            TextViewHelper.showText(binding.lastCheckType, StringResourceIds.device_state_file_folder_scan)
        } else if (antivirusScanType == AntivirusScanType.Quick) {
            TextViewHelper.showText(binding.lastCheckType, StringResourceIds.device_state_quick_scan)
        } else {
            // Any type other than Full, Folder or Quick throws, so each new enum value needs its
            // own branch here.
            throw IllegalArgumentException("Unexpected AntivirusScanType $antivirusScanType")
        }
    }
}
