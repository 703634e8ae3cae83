/*
 * Polls in fixed steps until a clock-based deadline, restarting license sync at each step while
 * unlicensed. If the deadline passes without cancellation, it sets the connection state to timeout
 * and starts the media projection service with an initial-connection-error reason.
 */
package com.fenvevel.remotecontrol.ui.request

import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState
import intents.MediaProjectionIntents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.awaitRdpAnswer(viewModel: RemoteSessionRequestViewModel) {
    // The deadline is absolute, so a late step cannot stretch the total wait past one step.
    val timeout = viewModel.clock.currentTime() + RemoteSessionRequestViewModel.REQUEST_RDP_ANSWER_TIMEOUT_MS
    // Cancellation ends the loop early, so the check below skips the timeout path.
    while (isActive && viewModel.clock.currentTime() < timeout) {
        if (!viewModel.licenseController.isLicensed()) {
            viewModel.licenseController.startSync(false)
        }
        delay(RemoteSessionRequestViewModel.REQUEST_RDP_ANSWER_STEP_MS)
    }

    if (isActive && viewModel.clock.currentTime() >= timeout) {
        viewModel.connectionStateHolder.setState(RemoteSessionConnectionState.TimeoutError)
        val context = viewModel.remoteControlFacade.context
        context.startService(
            MediaProjectionIntents.createServiceIntent(context, true, RdpDisconnectReason.InitialConnectionError)
        )
    }
}
