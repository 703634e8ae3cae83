package com.dorrarex.issues

import android.view.View
import com.dorrarex.view.StringResourceIds
import antivirus.ui.TextViewHelper

/** Shows how many objects the last scan checked, or hides the line when none. */
internal class ScannedObjectsCountBinder(val receiver: TextViewHelper) : (Int) -> Unit {

    override fun invoke(intValue: Int) {
        val binding = receiver.binding
        val resources = binding.root.getResources()
        val scannedObjects = binding.lastCheckObjectsNumber
        // Zero hides the line. Any other count, including a negative one, is made visible and
        // formatted into the text.
        if (intValue == 0) {
            scannedObjects.setVisibility(View.GONE)
            return
        }
        scannedObjects.setVisibility(View.VISIBLE)
        scannedObjects.setText(resources.getString(StringResourceIds.device_state_scanned_objects, intValue))
    }
}
