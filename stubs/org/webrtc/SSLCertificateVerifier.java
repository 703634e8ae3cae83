// Stand-in for WebRTC's SSLCertificateVerifier (org.webrtc, not served): decides whether a peer's certificate is trusted.
package org.webrtc;

public interface SSLCertificateVerifier {

    boolean verify(byte[] certificate, String hostname);
}
