/*
 * Immutable record of a configuration result: a timestamp, a ProtocolVersion payload, log
 * metadata, a numeric range and an integer limit.
 */
package config2;

import app.logging.LogMetadata;

import app.certs.ProtocolVersion;

public final class ConfigData {
    public final long timestamp;
    public final ProtocolVersion payload;
    public final LogMetadata metadata;
    public final double minValue;
    public final double maxValue;
    public final int limit;

    /**
     * No check ties minValue to maxValue or bounds limit; each value is stored exactly as passed.
     */
    public ConfigData(long timestamp, ProtocolVersion payload, LogMetadata metadata, double minValue, double maxValue, int limit) {
        this.timestamp = timestamp;
        this.payload = payload;
        this.metadata = metadata;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.limit = limit;
    }
}
