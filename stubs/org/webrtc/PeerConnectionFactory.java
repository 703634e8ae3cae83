// Stand-in for WebRTC's PeerConnectionFactory (org.webrtc, not served): makes connections, sources and tracks.
package org.webrtc;

public class PeerConnectionFactory {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    /** Null when the dependencies carry no observer, as the library does. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration,
            PeerConnectionDependencies dependencies) {
        if (dependencies.getObserver() == null) {
            return null;
        }
        return new PeerConnection(configuration, dependencies.getObserver());
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }
}
