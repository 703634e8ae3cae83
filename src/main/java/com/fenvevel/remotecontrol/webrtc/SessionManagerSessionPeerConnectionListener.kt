/*
 * Creates a peer connection listener bound to this session manager.
 */
package com.fenvevel.remotecontrol.webrtc

internal fun SessionManager.createSessionPeerConnectionListener(): SessionPeerConnectionListener {
    return SessionPeerConnectionListener(this)
}
