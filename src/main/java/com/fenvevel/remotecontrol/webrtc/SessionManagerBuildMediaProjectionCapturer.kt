/*
 * Reports a failed screen capture by showing a long toast, then asking the media projection
 * service to disconnect.
 */
package com.fenvevel.remotecontrol.webrtc

import android.widget.Toast
import com.fenvevel.remotecontrol.RemoteControlFacade
import intents.MediaProjectionIntents
import com.evvania.R.string as StringResources

internal fun SessionManager.showCaptureError() {
    Toast.makeText(
        context,
        StringResources.remote_control_screen_capture_error,
        Toast.LENGTH_LONG
    ).show()
    // Passes false, so request info is kept, and gives EndedByUser as the reason.
    context.startService(
        MediaProjectionIntents.disconnectIntent(
            context,
            false,
            RemoteControlFacade.RdpDisconnectReason.EndedByUser
        )
    )
}
