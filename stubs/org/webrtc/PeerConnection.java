// Stand-in for WebRTC's PeerConnection (org.webrtc, not served): one connection to the remote peer.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the descriptions, candidates and tracks a connection is given and reports its state to
 * the observer. An offer describes the added video tracks; no media leaves this machine.
 */
public class PeerConnection {

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    /** Receives the connection's events. */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);

        void onDataChannel(DataChannel dataChannel);
    }

    /** A STUN or TURN server the connection may use. */
    public static final class IceServer {
        public final List<String> urls;

        private IceServer(List<String> urls) {
            this.urls = urls;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static final class Builder {
            private final List<String> urls;

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public IceServer createIceServer() {
                return new IceServer(urls);
            }
        }
    }

    /** The servers and policies of a new connection. */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<MediaStreamTrack> tracks = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState state = IceConnectionState.NEW;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    public synchronized boolean addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (state == IceConnectionState.CLOSED) {
            return false;
        }
        tracks.add(track);
        return true;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        synchronized (this) {
            if (state == IceConnectionState.CLOSED) {
                sdpObserver.onCreateFailure("connection is closed");
                return;
            }
            for (int i = 0; i < tracks.size(); i++) {
                sdp.append("m=").append(tracks.get(i).kind()).append(" 9 UDP/TLS/RTP/SAVPF 96\r\n")
                        .append("a=mid:").append(i).append("\r\n")
                        .append("a=msid:- ").append(tracks.get(i).id()).append("\r\n");
            }
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        synchronized (this) {
            localDescription = description;
        }
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        boolean connected;
        synchronized (this) {
            if (state == IceConnectionState.CLOSED) {
                sdpObserver.onSetFailure("connection is closed");
                return;
            }
            remoteDescription = description;
            connected = localDescription != null;
        }
        sdpObserver.onSetSuccess();
        if (connected) {
            changeState(IceConnectionState.CHECKING);
            changeState(IceConnectionState.CONNECTED);
        }
    }

    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        return true;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return state;
    }

    public void close() {
        changeState(IceConnectionState.CLOSED);
    }

    public void dispose() {
        close();
    }

    private void changeState(IceConnectionState newState) {
        synchronized (this) {
            if (state == newState || state == IceConnectionState.CLOSED) {
                return;
            }
            state = newState;
        }
        observer.onIceConnectionChange(newState);
    }
}
