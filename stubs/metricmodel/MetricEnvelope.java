// Stand-in for Firebase Performance Monitoring's PerfMetric message (not served): holds one trace, network or gauge metric.
package metricmodel;

import app.perfmetrics.TraceMetric;

public final class MetricEnvelope {
    private TraceMetric trace;
    private NetworkRecord network;
    private GaugeRecord gauge;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setTrace(MetricEnvelope envelope, TraceMetric trace) {
        envelope.trace = trace;
    }

    public static void setNetwork(MetricEnvelope envelope, NetworkRecord network) {
        envelope.network = network;
    }

    public static void setGauge(MetricEnvelope envelope, GaugeRecord gauge) {
        envelope.gauge = gauge;
    }

    public TraceMetric getTrace() {
        return trace;
    }

    public NetworkRecord getNetwork() {
        return network;
    }

    public GaugeRecord getGauge() {
        return gauge;
    }

    /** Builds an envelope; copyOnWrite gives the builder its own message before it is changed. */
    public static final class Builder {
        public MetricEnvelope instance = new MetricEnvelope();
        private boolean shared = true;

        public void copyOnWrite() {
            if (shared) {
                MetricEnvelope copy = new MetricEnvelope();
                copy.trace = instance.trace;
                copy.network = instance.network;
                copy.gauge = instance.gauge;
                instance = copy;
                shared = false;
            }
        }

        public MetricEnvelope build() {
            shared = true;
            return instance;
        }
    }
}
