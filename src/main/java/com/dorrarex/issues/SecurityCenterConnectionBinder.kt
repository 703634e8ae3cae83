/*
 * Turns a connection state into one of three fixed strings on the security center connection view,
 * matched by enum ordinal.
 */
package com.dorrarex.issues

import com.dorrarex.view.StringResourceIds
import com.dorrarex.viewmodel.DeviceStateInfoViewModel
import antivirus.ui.TextViewHelper

/** Shows the state of the connection to the security center. */
internal class SecurityCenterConnectionBinder(val receiver: TextViewHelper) :
    (DeviceStateInfoViewModel.SecurityCenterConnectionState?) -> Unit {

    override fun invoke(securityCenterConnectionState: DeviceStateInfoViewModel.SecurityCenterConnectionState?) {
        // Null is ignored, so the view keeps whatever text it had.
        if (securityCenterConnectionState != null) {
            val ordinal = securityCenterConnectionState.ordinal
            val binding = receiver.binding
            // Ordinals 0, 1 and 2 map to connected, waiting and not connected, in that order.
            // Adding or reordering enum constants shifts this mapping, and any ordinal above 2
            // throws IllegalArgumentException.
            if (ordinal == 0) {
                binding.securityCenterConnectionState.setText(StringResourceIds.device_state_connected_to_server)
            } else if (ordinal == 1) {
                binding.securityCenterConnectionState.setText(StringResourceIds.device_state_waiting_for_connection)
            } else if (ordinal == 2) {
                binding.securityCenterConnectionState.setText(StringResourceIds.device_state_not_connected_to_server)
            } else {
                throw IllegalArgumentException("Unsupported SecurityCenterConnectionState $securityCenterConnectionState")
            }
        }
    }
}
