/*
 * Ends a session by showing the given toast message, then starting the media projection service
 * with a disconnect intent that carries the caller's clear-request flag and reason.
 */
package com.fenvevel.remotecontrol.webrtc

import android.widget.Toast
import androidx.annotation.StringRes
import com.fenvevel.remotecontrol.RemoteControlFacade
import intents.MediaProjectionIntents

internal fun SessionManager.closeConnection(
    @StringRes toastMessageResId: Int,
    clearRequestInfo: Boolean,
    reason: RemoteControlFacade.RdpDisconnectReason,
) {
    Toast.makeText(context, toastMessageResId, Toast.LENGTH_LONG).show()
    context.startService(MediaProjectionIntents.disconnectIntent(context, clearRequestInfo, reason))
}
