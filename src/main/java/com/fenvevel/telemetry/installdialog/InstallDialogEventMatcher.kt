package com.fenvevel.telemetry.installdialog

import android.view.accessibility.AccessibilityEvent

/**
 * Recognises the system package installer's dialog in accessibility events: a window of an
 * installer package; its class tells an update from a new install.
 */
internal class InstallDialogEventMatcher {

    fun match(event: AccessibilityEvent): TelemetryInstallDialogEvent? {
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return null
        }
        val packageName = event.packageName?.toString() ?: return null
        if (packageName !in INSTALLER_PACKAGES) {
            return null
        }
        val className = event.className?.toString().orEmpty()
        val type = if (className.contains("Update", ignoreCase = true)) {
            TelemetryInstallDialogEvent.Type.Update
        } else {
            TelemetryInstallDialogEvent.Type.Install
        }
        return TelemetryInstallDialogEvent(type, packageName)
    }

    private companion object {
        val INSTALLER_PACKAGES = setOf(
            "com.android.packageinstaller",
            "com.google.android.packageinstaller",
        )
    }
}
