// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): where the service's remote configuration comes from.
package app.measurement;

public final class ConfigSource {
}
