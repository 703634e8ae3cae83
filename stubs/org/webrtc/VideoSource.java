// Stand-in for WebRTC's VideoSource (org.webrtc, not served): takes the frames of a capturer and keeps its state.
package org.webrtc;

public class VideoSource {

    public enum State { INITIALIZING, LIVE, ENDED, MUTED }

    private final boolean isScreencast;
    private State state = State.INITIALIZING;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            setState(success ? State.LIVE : State.ENDED);
        }

        @Override
        public void onCapturerStopped() {
            setState(State.ENDED);
        }
    };

    public VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    public synchronized State state() {
        return state;
    }

    private synchronized void setState(State state) {
        this.state = state;
    }
}
