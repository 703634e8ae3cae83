/*
 * Forwards border sizes to onBorderSizeChanged; a value passes only after 200 ms with no newer
 * one, and without a flow it returns at once.
 */
package com.fenvevel.remotecontrol.webrtc

import kotlinx.coroutines.flow.debounce

internal suspend fun SessionManager.subscribeToBorderSize() {
    val borderSizeFlow = borderOverlayController.borderSizeFlow() ?: return
    borderSizeFlow
        .debounce(200)
        .collect { (w, h) -> onBorderSizeChanged(w, h) }
}
