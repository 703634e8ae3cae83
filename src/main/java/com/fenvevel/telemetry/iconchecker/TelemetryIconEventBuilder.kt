package com.fenvevel.telemetry.iconchecker

import app.logging.Logger2
import telemetrysender.TelemetryEventSender

/** What a hidden-icon event is made from: the package lookups, the APK hash, the sender and log. */
internal class TelemetryIconEventBuilder(
    val iconEventFactory: IconEventFactory,
    val fileReaderUtil: FileReaderUtil,
    val telemetryEventSender: TelemetryEventSender,
    val telemetryLogger: Logger2,
)
