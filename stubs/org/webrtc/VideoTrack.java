// Stand-in for WebRTC's VideoTrack (org.webrtc, not served): a video track fed by one source.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {

    private final String id;
    private final VideoSource source;
    private boolean enabled = true;

    public VideoTrack(String id, VideoSource source) {
        this.id = id;
        this.source = source;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String kind() {
        return VIDEO_TRACK_KIND;
    }

    /** A disposed track carries no more frames. */
    @Override
    public synchronized void dispose() {
        enabled = false;
    }

    public VideoSource getSource() {
        return source;
    }

    public synchronized boolean enabled() {
        return enabled;
    }

    public synchronized boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
