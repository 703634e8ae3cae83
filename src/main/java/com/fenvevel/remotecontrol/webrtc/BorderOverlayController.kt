package com.fenvevel.remotecontrol.webrtc

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.WindowManager
import border.BorderSize
import com.fenvevel.remotecontrol.commands.CommandsHandler
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import overlay.RecordingBorderWindow

/**
 * The frame shown around the screen while a session shares it. Its windows are added through the
 * accessibility service, so they exist only while the service is bound; callers lock
 * the controller while they change [borderWindows].
 */
class BorderOverlayController(
    val context: Context,
    private val serviceWrapper: CommandsHandler.AccessibilityServiceWrapper,
) {

    val accessibilityService: AccessibilityService?
        get() = serviceWrapper.serviceReference?.get()

    var borderWindows: Array<RecordingBorderWindow>? = null

    /**
     * The real size of the screen, now and after each change (a rotation); null while no border is
     * shown.
     */
    fun borderSizeFlow(): Flow<BorderSize>? {
        if (synchronized(this) { borderWindows } == null) {
            return null
        }
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        return callbackFlow {
            trySend(currentSize())
            val listener = object : DisplayManager.DisplayListener {
                override fun onDisplayAdded(displayId: Int) = Unit

                override fun onDisplayRemoved(displayId: Int) = Unit

                override fun onDisplayChanged(displayId: Int) {
                    trySend(currentSize())
                }
            }
            displayManager.registerDisplayListener(listener, null)
            awaitClose { displayManager.unregisterDisplayListener(listener) }
        }.distinctUntilChanged()
    }

    private fun currentSize(): BorderSize {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return BorderSize(metrics.widthPixels, metrics.heightPixels)
    }
}
