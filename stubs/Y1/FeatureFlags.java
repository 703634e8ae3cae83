// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement feature flags.
package Y1;

/** The flags the measurement code asks its configuration about. */
public final class FeatureFlags {
    /** Whether a failed trigger registration is queued and retried later. */
    public static final Flag triggerRetry = new Flag("trigger_retry", true);

    private FeatureFlags() {
    }

    public static final class Flag {
        public final String name;
        public final boolean defaultValue;

        public Flag(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}
