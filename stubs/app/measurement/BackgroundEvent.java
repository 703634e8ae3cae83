// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the app went to the background.
package app.measurement;

import app.refs.RefPair;

public final class BackgroundEvent {
    public final RefPair holder;
    public final long elapsedRealtime;
    public final Long timestampMillis;

    public BackgroundEvent(RefPair holder, long elapsedRealtime, Long timestampMillis) {
        this.holder = holder;
        this.elapsedRealtime = elapsedRealtime;
        this.timestampMillis = timestampMillis;
    }
}
