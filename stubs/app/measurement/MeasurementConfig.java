// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the service's configuration.
package app.measurement;

public final class MeasurementConfig {
    public ConfigSource source;
}
