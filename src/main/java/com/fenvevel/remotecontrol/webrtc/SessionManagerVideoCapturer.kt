/*
 * Builds a screen capturer from the stored media projection permission result, or returns null
 * after scheduling a capture error on the main dispatcher when none is stored.
 */
package com.fenvevel.remotecontrol.webrtc

import kotlinx.coroutines.launch
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.VideoCapturer

internal fun SessionManager.createVideoCapturer(): VideoCapturer? {
    val mediaProjectionPermissionResultData = mediaProjectionIntent
    if (mediaProjectionPermissionResultData == null) {
        scope.launch(mainDispatcher) {
            showCaptureError()
        }
        return null
    }
    return ScreenCapturerAndroid(
        mediaProjectionPermissionResultData,
        TelemetryIconEventBuilder(this)
    )
}
