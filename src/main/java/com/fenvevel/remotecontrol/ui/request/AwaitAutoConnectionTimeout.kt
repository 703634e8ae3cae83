/*
 * After a fixed delay, unless the coroutine was cancelled meanwhile, publishes a
 * waiting-for-user-permission result for the current session's package and then dismisses the view
 * model.
 */
package com.fenvevel.remotecontrol.ui.request

import com.fenvevel.remotecontrol.RdpResultEvent
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpResultState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.awaitAutoConnectionTimeout(viewModel: RemoteSessionRequestViewModel) {
    delay(RemoteSessionRequestViewModel.WAIT_FOR_PERMISSION_STATE_TIMEOUT_MS)

    if (isActive) {
        val requestSession = viewModel.currentRequestSession()
        // With no current session nothing is published, yet dismiss still runs.
        if (requestSession != null) {
            viewModel.remoteControlFacade.publishRdpResult(
                RdpResultEvent(requestSession.rdpPackageName, RdpResultState.WaitingForUserPermission)
            )
        }
        viewModel.dismiss()
    }
}
