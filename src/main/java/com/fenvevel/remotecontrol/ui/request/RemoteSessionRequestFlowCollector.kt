package com.fenvevel.remotecontrol.ui.request

import kotlinx.coroutines.flow.FlowCollector
import remotecontrolevents.RdpRequestShowAgainEvent
import remotecontrolevents.RdpSessionExpiredEvent
import remotecontrolevents.RemoteControlEvent

/**
 * Passes the remote-control events to the request screen: once the request has expired there is
 * nothing left to answer, so the screen closes. [kind] 0 is the request screen.
 */
internal class RemoteSessionRequestFlowCollector(
    private val viewModel: RemoteSessionRequestViewModel,
    private val kind: Int,
) : FlowCollector<RemoteControlEvent> {
    override suspend fun emit(value: RemoteControlEvent) {
        when (value) {
            RdpSessionExpiredEvent -> viewModel.dismiss()
            // The screen already shows the request.
            RdpRequestShowAgainEvent -> Unit
        }
    }
}
