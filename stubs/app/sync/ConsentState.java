// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the user's consent for ad and analytics storage, from a consent string such as "G110".
package app.sync;

public final class ConsentState {
    public final int priority;
    private final char adStorage;
    private final char analyticsStorage;

    private ConsentState(int priority, char adStorage, char analyticsStorage) {
        this.priority = priority;
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    /**
     * Reads "G1" followed by one character a type ('1' granted, '0' denied, '-' not set), ad
     * storage first. Anything else leaves both not set.
     */
    public static ConsentState parse(int priority, String consent) {
        if (consent == null || !consent.startsWith("G1") || consent.length() < 4) {
            return new ConsentState(priority, '-', '-');
        }
        return new ConsentState(priority, consent.charAt(2), consent.charAt(3));
    }

    /** A type that was not set counts as granted. */
    public boolean isGranted(Object type) {
        char value = String.valueOf(type).equals("AD_STORAGE") ? adStorage : analyticsStorage;
        return value != '0';
    }
}
