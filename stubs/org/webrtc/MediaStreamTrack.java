// Stand-in for WebRTC's MediaStreamTrack (org.webrtc, not served): a track of a media stream.
package org.webrtc;

public abstract class MediaStreamTrack {
    public static final String VIDEO_TRACK_KIND = "video";

    public abstract String id();

    public abstract String kind();

    public abstract void dispose();
}
