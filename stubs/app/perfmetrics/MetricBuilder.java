// Stand-in for the TraceMetric builder of Firebase Performance Monitoring (not served): collects a trace's name, start and length, and builds the metric.
package app.perfmetrics;

public final class MetricBuilder {
    public String name;
    public long clientStartTimeUs;
    public long durationUs;

    public TraceMetric build() {
        return new TraceMetric(this.name, this.clientStartTimeUs, this.durationUs);
    }
}
