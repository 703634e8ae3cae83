/*
 * Wraps the held video source in a new video track with a random id, or returns null when no
 * source is held.
 */
package com.fenvevel.remotecontrol.webrtc

import java.util.UUID
import org.webrtc.VideoTrack

internal fun SessionManager.createLocalVideoTrack(): VideoTrack? {
    val videoSource = videoSourceHolder.value ?: return null
    return dependencies.peerConnectionFactory.value.createVideoTrack("Video" + UUID.randomUUID(), videoSource)
}
