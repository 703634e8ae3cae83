/*
 * Sets the policyState text from one flag: true shows the under policy string and false the not
 * under policy string, with no change to visibility.
 */
package com.dorrarex.issues

import com.dorrarex.view.StringResourceIds
import antivirus.ui.TextViewHelper

/** Shows whether the device is under a policy. */
internal class DeviceStateBinder8(val receiver: TextViewHelper) : (Boolean) -> Unit {

    override fun invoke(bool: Boolean) {
        val binding = receiver.binding
        if (bool) {
            binding.policyState.setText(StringResourceIds.device_state_under_policy)
        } else {
            binding.policyState.setText(StringResourceIds.device_state_not_under_policy)
        }
    }
}
