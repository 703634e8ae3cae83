package app.detection;

/**
 * Settings a cell detector is created with.
 */
public final class DetectorConfig {
}
