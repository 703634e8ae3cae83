// Stand-in for the TraceMetric message of Firebase Performance Monitoring (not served): one timed trace, its name, start and length in microseconds.
package app.perfmetrics;

public final class TraceMetric {
    public final String name;
    public final long clientStartTimeUs;
    public final long durationUs;

    public TraceMetric(String name, long clientStartTimeUs, long durationUs) {
        this.name = name;
        this.clientStartTimeUs = clientStartTimeUs;
        this.durationUs = durationUs;
    }
}
