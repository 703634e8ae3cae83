package com.norsavia.internal.antivirus;

/**
 * Receives the telemetry values the engine reports.
 */
public interface TelemetryListener {

    /**
     * @param hasPayload whether more data about the event was sent with it
     */
    void onTelemetryEvent(TelemetryType type, long value, boolean hasPayload);
}
