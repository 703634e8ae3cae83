package com.fenvevel.remotecontrol.webrtc

import android.media.projection.MediaProjection
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import intents.MediaProjectionIntents

/**
 * Follows the media projection of a session: when the system or the user stops the projection,
 * nothing more can be shared, so the session ends as ended by the user.
 */
class TelemetryIconEventBuilder(private val sessionManager: SessionManager) : MediaProjection.Callback() {
    override fun onStop() {
        val context = sessionManager.context
        context.startService(
            MediaProjectionIntents.disconnectIntent(context, false, RdpDisconnectReason.EndedByUser)
        )
    }
}
