package com.fenvevel.remotecontrol.commands

import android.accessibilityservice.AccessibilityService
import java.lang.ref.WeakReference

internal class ObtainAccessibilityServiceCallback(private val handler: CommandsHandler.AccessibilityServiceWrapper) :
    (AccessibilityService) -> Unit {
    override fun invoke(service: AccessibilityService) {
        // A weak reference does not keep the service alive, so readers must expect it to be
        // cleared.
        handler.serviceReference = WeakReference(service)
    }
}
