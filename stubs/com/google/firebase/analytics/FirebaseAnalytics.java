// Stand-in for Firebase Analytics (firebase-analytics, not served): the analytics entry point and its measurement client.
package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.N_2;

public final class FirebaseAnalytics {
    public final N_2 a;

    public FirebaseAnalytics(N_2 a) {
        this.a = a;
    }
}
