/*
 * Handles a completed connection by showing recording border windows, following border size
 * changes and showing a long toast.
 */
package com.fenvevel.remotecontrol.webrtc

import android.widget.Toast
import com.fenvevel.remotecontrol.ui.border.RecordingBorderView
import kotlinx.coroutines.launch
import overlay.RecordingBorderWindow
import com.evvania.R.string as StringResources

internal fun SessionManager.onConnected() {
    val controller = borderOverlayController
    // Locking on the controller stops two callers from both seeing borderWindows as null and
    // creating two sets of windows.
    synchronized(controller) {
        // Border windows are created once, and only while the accessibility service is bound
        if (controller.borderWindows == null) {
            val service = controller.accessibilityService
            if (service != null) {
                // One window is made for each border position, and each is shown through the
                // accessibility service before the set is stored.
                val windows = RecordingBorderView.Position.entries.map { position ->
                    RecordingBorderWindow(controller.context, position)
                }.toTypedArray()
                windows.forEach { it.show(service) }
                controller.borderWindows = windows
            }
        }
    }
    // Launched in scope, so collecting the flow does not block the toast below.
    scope.launch { subscribeToBorderSize() }
    Toast.makeText(context, StringResources.remote_control_connected_message, Toast.LENGTH_LONG)
        .show()
}
