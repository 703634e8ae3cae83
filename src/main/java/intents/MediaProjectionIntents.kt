package intents

import android.content.Context
import android.content.Intent
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import com.fenvevel.remotecontrol.mediaprojection.MediaProjectionService

/**
 * Intents for the screen-sharing service. Started with one of these, the service stops itself:
 * it ends the session for the given reason, and first drops the pending request info when told
 * to.
 */
object MediaProjectionIntents {

    const val EXTRA_CLEAR_REQUEST_INFO = "clear_request_info"
    const val EXTRA_DISCONNECT_REASON = "rdp_disconnect_reason"

    @JvmStatic
    fun disconnectIntent(context: Context, clearRequestInfo: Boolean, reason: RdpDisconnectReason): Intent =
        Intent(context, MediaProjectionService::class.java)
            .putExtra(EXTRA_CLEAR_REQUEST_INFO, clearRequestInfo)
            .putExtra(EXTRA_DISCONNECT_REASON, reason.name)

    /** The same intent as [disconnectIntent]. */
    @JvmStatic
    fun createServiceIntent(context: Context, clearRequestInfo: Boolean, reason: RdpDisconnectReason): Intent =
        disconnectIntent(context, clearRequestInfo, reason)

    /** The same intent as [disconnectIntent]. */
    @JvmStatic
    fun createStopIntent(context: Context, clearRequestInfo: Boolean, reason: RdpDisconnectReason): Intent =
        disconnectIntent(context, clearRequestInfo, reason)

    /** The same intent as [disconnectIntent]. */
    @JvmStatic
    fun mediaProjectionIntent(context: Context, clearRequestInfo: Boolean, reason: RdpDisconnectReason): Intent =
        disconnectIntent(context, clearRequestInfo, reason)
}
