/*
 * Recognises install and update dialogs through the event matcher but acts on neither, and
 * recycles the event in every case.
 */
package com.fenvevel.telemetry.installdialog

import android.view.accessibility.AccessibilityEvent

internal suspend fun TelemetryInstallDialogInteractorImpl.handleAccessibilityEvent(event: AccessibilityEvent) {
    try {
        val matchResult = eventMatcher.match(event)
        matchResult?.let {
            // Both dialog types are recognised; neither triggers any further work here.
            when (matchResult.type) {
                TelemetryInstallDialogEvent.Type.Install,
                TelemetryInstallDialogEvent.Type.Update -> Unit
            }
        }
    } finally {
        // Runs in finally, so the event is recycled even if matching throws.
        event.recycle()
    }
}
