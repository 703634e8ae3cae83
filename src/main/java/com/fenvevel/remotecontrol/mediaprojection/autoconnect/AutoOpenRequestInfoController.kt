package com.fenvevel.remotecontrol.mediaprojection.autoconnect

import android.content.Context
import android.content.Intent
import com.fenvevel.remotecontrol.RemoteControlInfoProvider
import com.fenvevel.remotecontrol.ui.request.RemoteSessionRequestActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import remotecontrolevents.RdpRequestShowAgainEvent
import remotecontrolevents.RemoteControlEventRepository

/**
 * Opens the remote session request screen by itself: when a new request comes in and when the
 * reminder to show a pending request again fires. Nothing opens while no request is pending.
 */
class AutoOpenRequestInfoController(
    val context: Context,
    private val infoProvider: RemoteControlInfoProvider,
) {

    /** Follows the remote-control events for the reminders, until [scope] ends. */
    fun followEvents(scope: CoroutineScope, eventRepository: RemoteControlEventRepository): Job =
        scope.launch {
            eventRepository.events.collect { event ->
                if (event == RdpRequestShowAgainEvent) {
                    handleShowAgainEvent()
                }
            }
        }

    /** A new request is pending: the screen opens with its time limit to answer. */
    fun handleRequestInfoChangedEvent() {
        openRequestScreen(HandleRequestInfoChangedEventLambda(this), ignoreAutoStart = false)
    }

    /** The reminder fired: the pending request is shown again, until the user answers. */
    fun handleShowAgainEvent() {
        openRequestScreen(HandleShowAgainEventLambda(this), ignoreAutoStart = true)
    }

    private fun openRequestScreen(contextSource: () -> Context, ignoreAutoStart: Boolean) {
        if (infoProvider.requestInfoHolder.get() == null) {
            return
        }
        val context = contextSource()
        val intent = Intent(context, RemoteSessionRequestActivity::class.java)
            .putExtra(RemoteSessionRequestActivity.EXTRA_IGNORE_AUTO_START, ignoreAutoStart)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
