// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): whether the app may register triggers.
package app.measurement;

import android.os.Looper;

public final class TriggerState {
    private volatile long eligibility;

    /**
     * Fails when called on the main thread: the state is read on the service's worker only.
     */
    public void checkOnWorker() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Called on the main thread");
        }
    }

    /**
     * 1 when the app is eligible.
     */
    public long getEligibility() {
        return eligibility;
    }

    public void setEligibility(long eligibility) {
        this.eligibility = eligibility;
    }
}
