/*
 * Creates a video source for the held capturer, starts capture at the full real display size and
 * records that size in screenWidth and screenHeight.
 */
package com.fenvevel.remotecontrol.webrtc

import android.util.DisplayMetrics
import org.webrtc.VideoSource

internal fun SessionManager.createVideoSource(): VideoSource? {
    val videoCapturer = capturerHolder.value ?: return null
    val videoSource =
        dependencies.peerConnectionFactory.value.createVideoSource(videoCapturer.isScreencast)
    // The capturer is initialized with the source's observer before startCapture, so captured
    // frames reach this source.
    videoCapturer.initialize(surfaceTextureHelper, context, videoSource.capturerObserver)
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getRealMetrics(displayMetrics)
    screenWidth = displayMetrics.widthPixels
    screenHeight = displayMetrics.heightPixels
    // Capture runs at 30 fps at the real display size, which includes system bars.
    videoCapturer.startCapture(displayMetrics.widthPixels, displayMetrics.heightPixels, 30)
    return videoSource
}
