package com.fenvevel.remotecontrol.webrtc

import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory

/**
 * What every session of the process shares: one connection factory, made on first use, the
 * connection configuration, and the check of the peer's certificate.
 */
class SessionDependencies(iceServerUrls: List<String> = emptyList()) {

    val peerConnectionFactory: Lazy<PeerConnectionFactory> =
        lazy { PeerConnectionFactory.builder().createPeerConnectionFactory() }

    val rtcConfiguration = PeerConnection.RTCConfiguration(
        iceServerUrls.map { PeerConnection.IceServer.builder(it).createIceServer() }
    )

    /**
     * A peer certificate is accepted when it is an X.509 certificate, currently valid and trusted
     * by the device's trust store.
     */
    fun verifyCertificate(certificate: ByteArray, hostname: String): Boolean {
        return try {
            val x509 = CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(certificate)) as X509Certificate
            x509.checkValidity()
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
                ?: return false
            trustManager.checkServerTrusted(arrayOf(x509), x509.publicKey.algorithm)
            true
        } catch (e: CertificateException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: java.security.GeneralSecurityException) {
            false
        }
    }
}
