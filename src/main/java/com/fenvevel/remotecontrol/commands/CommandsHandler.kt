package com.fenvevel.remotecontrol.commands

import accessibility2.AccessibilityDispatcher
import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.Context
import android.graphics.Path
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import org.webrtc.DataChannel

/**
 * Carries out the input commands the administrator sends over the session's data channel, through
 * the accessibility service. A command is one text message: `back`, `home`, `recents`,
 * `notifications`, or `tap X Y` in screen pixels. Commands that arrive while the service is not
 * bound are dropped.
 */
class CommandsHandler(context: Context) : DataChannel.Observer {

    val serviceWrapper = AccessibilityServiceWrapper()

    init {
        serviceWrapper.request(context)
    }

    override fun onBufferedAmountChange(previousAmount: Long) = Unit

    override fun onStateChange() = Unit

    override fun onMessage(buffer: DataChannel.Buffer) {
        if (buffer.binary) {
            return
        }
        val bytes = ByteArray(buffer.data.remaining())
        buffer.data.get(bytes)
        val command = String(bytes, StandardCharsets.UTF_8).trim().split(' ').filter { it.isNotEmpty() }
        val service = serviceWrapper.serviceReference?.get() ?: return
        when (command.firstOrNull()) {
            "back" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            "home" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
            "recents" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS)
            "notifications" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS)
            "tap" -> {
                val x = command.getOrNull(1)?.toFloatOrNull() ?: return
                val y = command.getOrNull(2)?.toFloatOrNull() ?: return
                tap(service, x, y)
            }
        }
    }

    private fun tap(service: AccessibilityService, x: Float, y: Float) {
        val path = Path().apply { moveTo(x, y) }
        val gesture = GestureDescription.Builder()
            .addStroke(GestureDescription.StrokeDescription(path, 0L, TAP_DURATION_MS))
            .build()
        service.dispatchGesture(gesture, null, null)
    }

    /**
     * The accessibility service as the dispatcher hands it out. Only a weak reference is kept, so
     * readers must expect it to be cleared once the system unbinds the service.
     */
    class AccessibilityServiceWrapper {
        @Volatile
        var serviceReference: WeakReference<AccessibilityService>? = null

        /** Asks the dispatcher for the running service; it answers once the service is connected. */
        fun request(context: Context) {
            val callback = ObtainAccessibilityServiceCallback(this)
            AccessibilityDispatcher.getInstance(context).addServiceCallback { callback(it) }
        }
    }

    private companion object {
        const val TAP_DURATION_MS = 50L
    }
}
