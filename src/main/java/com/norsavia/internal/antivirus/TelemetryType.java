package com.norsavia.internal.antivirus;

/**
 * Kinds of engine telemetry values. The ordinal is the index the engine sends.
 */
public enum TelemetryType {
    BasesLoadTime,
    ScanTime,
    ScannedObjectsCount,
    CloudRequestTime,
    EngineRestart
}
