// Stand-in for WebRTC's PeerConnection (org.webrtc, not served): the events a connection reports to its observer.
package org.webrtc;

public class PeerConnection {

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    /** Receives the connection's events. */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);
    }
}
