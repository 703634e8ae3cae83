/*
 * Sets one of two fixed strings on the policy state view from a single flag, and never changes the
 * view's visibility.
 */
package com.dorrarex.issues

import com.dorrarex.view.StringResourceIds
import antivirus.ui.TextViewHelper

/** Shows whether the device is under a policy. */
internal class PolicyStateBinder(val receiver: TextViewHelper) : (Boolean) -> Unit {

    override fun invoke(bool: Boolean) {
        val binding = receiver.binding
        if (bool) {
            binding.policyState.setText(StringResourceIds.device_state_under_policy)
        } else {
            binding.policyState.setText(StringResourceIds.device_state_not_under_policy)
        }
    }
}
