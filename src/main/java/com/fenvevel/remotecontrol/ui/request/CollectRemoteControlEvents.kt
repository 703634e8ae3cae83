/*
 * Suspends while collecting the repository's events into a RemoteSessionRequestFlowCollector bound
 * to the view model.
 */
package com.fenvevel.remotecontrol.ui.request

import remotecontrolevents.RemoteControlEventRepository

suspend fun RemoteControlEventRepository.collectRemoteControlEvents(
    viewModel: RemoteSessionRequestViewModel
) {
    events.collect(RemoteSessionRequestFlowCollector(viewModel, 0))
}
