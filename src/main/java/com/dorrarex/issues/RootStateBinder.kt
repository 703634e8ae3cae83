package com.dorrarex.issues

import android.view.View
import com.dorrarex.view.StringResourceIds
import com.evvania.rootdetector.state.DeviceRootState
import antivirus.ui.TextViewHelper

/** Updates the header and the root description for the device root state. */
internal class RootStateBinder(val receiver: TextViewHelper) : (DeviceRootState) -> Unit {

    override fun invoke(deviceRootState: DeviceRootState) {
        val binding = receiver.binding
        // The header is set on every call, so a change from rooted back to not rooted restores the
        // default header.
        if (deviceRootState.isRooted()) {
            TextViewHelper.showText(binding.header, StringResourceIds.device_state_rooted)
        } else {
            TextViewHelper.showText(binding.header, StringResourceIds.device_state_header)
        }
        if (deviceRootState.isRooted()) {
            TextViewHelper.showText(binding.rootState, StringResourceIds.device_state_rooted_description)
            return
        }
        // When not rooted, the description is hidden instead of being left with old text.
        binding.rootState.setVisibility(View.GONE)
    }
}
