// Stand-in for Firebase Performance Monitoring's GaugeMetric message (not served): the session a set of gauge readings belongs to.
package metricmodel;

public final class GaugeRecord {
    public final String sessionId;

    public GaugeRecord(String sessionId) {
        this.sessionId = sessionId;
    }
}
