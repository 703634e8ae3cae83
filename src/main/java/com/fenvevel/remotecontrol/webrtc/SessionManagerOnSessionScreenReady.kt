/*
 * Creates the offer on peerDispatcher once the session screen is ready.
 */
package com.fenvevel.remotecontrol.webrtc

import kotlinx.coroutines.withContext

internal suspend fun SessionManager.onSessionScreenReady() {
    withContext(peerDispatcher) {
        createOffer()
    }
}
