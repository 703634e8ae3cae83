// Stand-in for Firebase Performance Monitoring's NetworkRequestMetric message (not served): one network request's URL and timings.
package metricmodel;

public final class NetworkRecord {
    public final String url;
    public final long clientStartTimeUs;
    public final long timeToResponseCompletedUs;

    public NetworkRecord(String url, long clientStartTimeUs, long timeToResponseCompletedUs) {
        this.url = url;
        this.clientStartTimeUs = clientStartTimeUs;
        this.timeToResponseCompletedUs = timeToResponseCompletedUs;
    }
}
