/*
 * Creates an offer through the peer connection handler, sets it as the local description, stores
 * its SDP and reports it.
 */
package com.fenvevel.remotecontrol.webrtc

import kotlinx.coroutines.withContext

internal suspend fun SessionManager.createOffer() {
    val handler = peerConnectionHandler()
    val offerResult = handler.createOffer()
    val sessionDescription = offerResult.getOrNull()
    if (sessionDescription == null) {
        // The toast is switched to the main dispatcher, since this runs on peerDispatcher when
        // called from onSessionScreenReady.
        withContext(mainDispatcher) {
            showOfferFailure()
        }
        return
    }
    val localResult = peerConnectionHandler().setLocalDescription(sessionDescription)
    // If setting the local description fails, nothing is stored or reported and no toast is shown.
    if (localResult.isSuccess) {
        localSessionDescription = SessionDescriptionData(sessionDescription.description)
        reportOffer()
    }
}
