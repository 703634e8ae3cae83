// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): the OkHttp instrumentation that completes a request metric from the response.
package com.google.firebase.perf.network;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;

import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    /** Completes the metric from the response and its timings, then drops it. */
    public static void a(Response response, NetworkRequestMetricBuilder builder, long startTimeMicros, long elapsedMicros) {
        builder.setUrl(response.request().url().toString());
        builder.setHttpMethod(response.request().method());
        builder.setHttpResponseCode(response.code());
        builder.setRequestStartTimeMicros(startTimeMicros);
        builder.setTimeToResponseCompletedMicros(elapsedMicros);
        builder.transportManager.c(builder, null);
    }
}
