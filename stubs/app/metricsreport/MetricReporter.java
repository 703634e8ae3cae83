// Stand-in for Firebase Performance's metric transport (com.google.firebase.perf, not served): hands a finished request metric on; here it goes to logcat.
package app.metricsreport;

import android.util.Log;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;

public final class MetricReporter {
    private MetricReporter() {
    }

    public static void report(NetworkRequestMetricBuilder metrics) {
        Log.d("FirebasePerformance", "network request took " + metrics.timeToResponseCompletedMicros + " us");
    }
}
