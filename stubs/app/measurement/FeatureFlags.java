// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): names of the service's feature flags.
package app.measurement;

public final class FeatureFlags {
    /**
     * On: a session is ended before the session timer is cancelled when the app goes to the
     * background.
     */
    public static final String BACKGROUND_FLUSH_ORDER = "measurement.background_flush_order";

    private FeatureFlags() {
    }
}
