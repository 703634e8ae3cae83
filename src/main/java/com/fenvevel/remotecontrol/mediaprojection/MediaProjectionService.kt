package com.fenvevel.remotecontrol.mediaprojection

import dagger.internal.Preconditions
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.fenvevel.remotecontrol.RdpResultEvent
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpResultState
import com.fenvevel.remotecontrol.RemoteControlFacadeImpl
import com.fenvevel.remotecontrol.RemoteControlInfoProvider
import remotecomponents.ComponentProvider as RemoteControlComponentProvider
import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState
import com.evvania.gui.notifications.NotificationId
import app.codec.TransactionCodec
import intents.MediaProjectionIntents as RemoteControlIntents
import kotlinx.coroutines.cancel
import remotecontroldi.RemoteControlComponentImpl
import com.evvania.R
import utils.ContextUtils

internal class MediaProjectionService : Service() {
    lateinit var remoteControlFacade: RemoteControlFacadeImpl
    lateinit var remoteControlInfoProvider: RemoteControlInfoProvider
    /**
     * This default applies when no reason extra arrives, so stopping without one posts
     * GeneralError after cleanup if a session id exists.
     */
    private var rdpDisconnectReason: RdpDisconnectReason = RdpDisconnectReason.InitialConnectionError

    /**
     * The fields are filled before super.onCreate, and the other callbacks rely on them being set.
     */
    override fun onCreate() {
        val component = RemoteControlComponentProvider.remoteControlComponent() as RemoteControlComponentImpl
        remoteControlFacade = Preconditions.checkNotNullFromProvides(component.remoteControlFacadeProvider.get() as RemoteControlFacadeImpl)
        remoteControlInfoProvider = Preconditions.checkNotNullFromProvides(component.remoteControlInfoProvider())
        super.onCreate()
    }

    override fun onDestroy() {
        with(remoteControlFacade) {
            val reason = this@MediaProjectionService.rdpDisconnectReason
            val sessionManager = remoteSessionManager
            if (sessionManager != null) {
                // The session id is read before teardown clears the session manager, because the
                // result events sent afterwards still need it.
                val sessionId = sessionManager.sessionInfo.value.sessionId
                val connected = connectionStateHolderProvider.get().remoteSessionState == RemoteSessionConnectionState.Connected
                when (reason) {
                    RdpDisconnectReason.EndedByUser -> {
                        // Cancellation is reported only while the session is still connecting; the
                        // state becomes EndedByUser either way.
                        if (connectionStateHolderProvider.get().remoteSessionState == RemoteSessionConnectionState.Connecting
                            && sessionId != null
                        ) {
                            post(RdpResultEvent(sessionId, RdpResultState.CanceledByUser))
                        }
                        connectionStateHolderProvider.get().updateState(RemoteSessionConnectionState.EndedByUser)
                    }

                    RdpDisconnectReason.EndedByAdmin -> {
                        connectionStateHolderProvider.get().updateState(RemoteSessionConnectionState.EndedByAdministrator)
                    }

                    else -> {
                        //InitialConnectionError is reported after cleanup
                    }
                }
                remoteSessionManager?.let { session ->
                    val border = session.borderOverlayController
                    // Views are detached only while the accessibility service exists, but the list
                    // is always dropped, under the border's lock.
                    synchronized(border) {
                        val service = border.accessibilityService
                        if (service != null) {
                            border.borderWindows?.forEach { it.removeFrom(service) }
                        }
                        border.borderWindows = null
                    }
                    session.videoTrack?.dispose()
                    session.videoCapturer?.stopCapture()
                    session.videoCapturer?.dispose()
                    // Checking the observer first means the data channel is unregistered at most
                    // once per observer.
                    if (session.dataChannelObserver != null) {
                        session.dataChannel?.unregisterObserver()
                        session.dataChannelObserver = null
                    }
                    session.peerConnectionHandler().peerConnection.close()
                    session.scope.cancel()
                    session.connectionStateHolder.updateState(RemoteSessionConnectionState.Disconnected)
                }
                remoteSessionManager = null
                resetHandlerProvider.get().reset()
                sessionFinished.set(true)
                sessionStarted.set(false)
                // This comes after the state reset, so listeners see the session already finished.
                if (reason == RdpDisconnectReason.InitialConnectionError && sessionId != null) {
                    post(RdpResultEvent(sessionId, RdpResultState.GeneralError))
                } else if (connected && sessionId != null) {
                    post(RdpResultEvent(sessionId, RdpResultState.Finished))
                }
            }
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent does nothing and asks not to be restarted.
        if (intent == null) {
            return START_NOT_STICKY
        }

        if (intent.hasExtra("ACTION")
            && intent.getStringExtra("ACTION") == "START"
        ) {
            val context = ContextUtils.getAppContext()
            val stopIntent = RemoteControlIntents.createStopIntent(
                context, true, RdpDisconnectReason.EndedByUser,
            )
            val stopIntentPendingIntent = PendingIntent
                .getService(context, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE)
            val title = context.getString(R.string.remote_control_active_session_title)
            val description = context.getString(R.string.remote_control_active_session_description)
            val builder = ContextUtils.createNotificationBuilder(context, title, description)
            builder.addAction(
                0,
                context.getString(R.string.remote_control_active_session_disable),
                stopIntentPendingIntent
            )
            val remoteControlNotification = builder.build()
            val id = NotificationId.RemoteControlActive.ordinal

            TransactionCodec.prepare(remoteControlNotification)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(id, remoteControlNotification)
            // The same id as the posted notification, so the foreground service shows that
            // notification.
            startForeground(id, remoteControlNotification)

            with(remoteControlFacade) {
                // This throws if no session manager exists when the START action arrives.
                remoteSessionManager!!.sendFirstFrameAndWaitForResponse()
            }
            return START_NOT_STICKY
        }

        if (intent.getBooleanExtra("clear_request_info", false)) {
            remoteControlInfoProvider.requestInfoHolder.set(null)
        }

        // An absent extra keeps the previous reason; an unknown name makes valueOf throw
        // IllegalArgumentException.
        intent.getStringExtra("rdp_disconnect_reason")?.let { rdpDisconnectReason = RdpDisconnectReason.valueOf(it) }
        // Stopping leads to onDestroy, which acts on the reason set just above.
        stopSelf()
        return START_NOT_STICKY
    }
}
