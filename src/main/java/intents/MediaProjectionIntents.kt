package intents

import android.content.Context
import android.content.Intent
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import com.fenvevel.remotecontrol.mediaprojection.MediaProjectionService

/**
 * Intents for the screen-sharing service. Started with [startIntent], it shares the screen;
 * started with one of the others, it stops itself: it ends the session for the given reason, and
 * first drops the pending request info when told to.
 */
object MediaProjectionIntents {

    const val EXTRA_CLEAR_REQUEST_INFO = "clear_request_info"
    const val EXTRA_DISCONNECT_REASON = "rdp_disconnect_reason"
    const val EXTRA_ACTION = "ACTION"
    const val ACTION_START = "START"

    @JvmStatic
    fun disconnectIntent(context: Context, clearRequestInfo: Boolean, reason: RdpDisconnectReason): Intent =
        Intent(context, MediaProjectionService::class.java)
            .putExtra(EXTRA_CLEAR_REQUEST_INFO, clearRequestInfo)
            .putExtra(EXTRA_DISCONNECT_REASON, reason.name)

    /**
     * Brings the service to the foreground with its notification and starts sending the screen of
     * the session the facade holds.
     */
    @JvmStatic
    fun startIntent(context: Context): Intent =
        Intent(context, MediaProjectionService::class.java).putExtra(EXTRA_ACTION, ACTION_START)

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
