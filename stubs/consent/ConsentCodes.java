// Stand-in for a part of Google Analytics for Firebase (play-services-measurement, not served): reads one consent setting from its code in a consent string.
package consent;

import com.google.android.gms.measurement.internal.zziq;

public final class ConsentCodes {
    private ConsentCodes() {
    }

    /** '1' granted, '0' denied, '+' set by policy; any other code leaves the setting unset. */
    public static zziq fromChar(char code) {
        switch (code) {
            case '1':
                return zziq.GRANTED;
            case '0':
                return zziq.DENIED;
            case '+':
                return zziq.POLICY;
            default:
                return zziq.UNINITIALIZED;
        }
    }
}
