// Stand-in for WebRTC's PeerConnectionDependencies (org.webrtc, not served): the observer and certificate verifier of a new connection.
package org.webrtc;

public final class PeerConnectionDependencies {

    private final PeerConnection.Observer observer;
    private final SSLCertificateVerifier sslCertificateVerifier;

    private PeerConnectionDependencies(PeerConnection.Observer observer, SSLCertificateVerifier sslCertificateVerifier) {
        this.observer = observer;
        this.sslCertificateVerifier = sslCertificateVerifier;
    }

    public static Builder builder(PeerConnection.Observer observer) {
        return new Builder(observer);
    }

    public PeerConnection.Observer getObserver() {
        return observer;
    }

    public SSLCertificateVerifier getSSLCertificateVerifier() {
        return sslCertificateVerifier;
    }

    public static final class Builder {
        private final PeerConnection.Observer observer;
        private SSLCertificateVerifier sslCertificateVerifier;

        private Builder(PeerConnection.Observer observer) {
            this.observer = observer;
        }

        public Builder setSSLCertificateVerifier(SSLCertificateVerifier verifier) {
            this.sslCertificateVerifier = verifier;
            return this;
        }

        public PeerConnectionDependencies createPeerConnectionDependencies() {
            return new PeerConnectionDependencies(observer, sslCertificateVerifier);
        }
    }
}
