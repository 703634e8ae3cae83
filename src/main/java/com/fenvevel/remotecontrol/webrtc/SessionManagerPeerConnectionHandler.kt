/*
 * Builds a peer connection handler and attaches a native peer connection made by the factory from
 * the shared RTC configuration.
 */
package com.fenvevel.remotecontrol.webrtc

import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionDependencies

internal fun SessionManager.createPeerConnectionHandler(): PeerConnectionHandler {
    val constraints = MediaConstraints()
    val listener = sessionPeerConnectionListener()
    val config = dependencies.rtcConfiguration
    val handler =
        PeerConnectionHandler(constraints, listener, peerDispatcher)
    // The SSL verifier hands each certificate and hostname check to
    // dependencies.verifyCertificate.
    val connectionDependencies = PeerConnectionDependencies.builder(handler)
        .setSSLCertificateVerifier { certificate, hostname ->
            dependencies.verifyCertificate(certificate, hostname)
        }
        .createPeerConnectionDependencies()
    // requireNotNull throws IllegalArgumentException if the factory returns null, so a handler is
    // never returned without a connection.
    handler.peerConnection = requireNotNull(
        dependencies.peerConnectionFactory.value.createPeerConnection(config, connectionDependencies)
    )
    return handler
}
