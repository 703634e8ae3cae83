// Stand-in for Firebase Performance's network request metric builder (com.google.firebase.perf, not served): collects the timings of one request.
package app.metrics;

public final class RequestMetrics {
    private long timeToResponseCompletedMicros = -1;

    public RequestMetrics recordTime(long micros) {
        timeToResponseCompletedMicros = micros;
        return this;
    }

    public long getTimeToResponseCompletedMicros() {
        return timeToResponseCompletedMicros;
    }
}
