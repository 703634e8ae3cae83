package com.fenvevel.telemetry.installdialog

/** Watches accessibility events for the system installer's dialog. */
internal class TelemetryInstallDialogInteractorImpl(
    val eventMatcher: InstallDialogEventMatcher,
)
