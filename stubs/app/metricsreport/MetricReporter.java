// Stand-in for Firebase Performance's metric transport (com.google.firebase.perf, not served): hands a finished request metric on; here it goes to logcat.
package app.metricsreport;

import android.util.Log;

import app.metrics.RequestMetrics;

public final class MetricReporter {
    private MetricReporter() {
    }

    public static void report(RequestMetrics metrics) {
        Log.d("FirebasePerformance", "network request took " + metrics.getTimeToResponseCompletedMicros() + " us");
    }
}
