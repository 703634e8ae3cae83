package telemetrypreferences

/**
 * The stored state of the telemetry checks (when the last periodic run started).
 */
interface TelemetryPreferences
