package com.fenvevel.telemetry.installdialog

/** The system installer's dialog shown for a package: a new install or an update. */
internal class TelemetryInstallDialogEvent(val type: Type, val installerPackage: String) {
    enum class Type {
        Install,
        Update,
    }
}
