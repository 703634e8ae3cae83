package telemetrysender

/**
 * Sends telemetry events; a batch goes out in one call.
 */
interface TelemetryEventSender {
    fun sendEvents(events: List<Any>)
}
