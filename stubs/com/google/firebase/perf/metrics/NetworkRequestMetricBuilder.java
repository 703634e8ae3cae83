// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): the builder of one network request metric; the metric is dropped.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

public final class NetworkRequestMetricBuilder {
    public final TransportManager transportManager;
    public String url;
    public String httpMethod;
    public long requestStartTimeMicros;
    public int httpResponseCode;
    public long timeToResponseInitiatedMicros;
    public long timeToResponseCompletedMicros;
    public String responseContentType;
    public long responsePayloadBytes;
    public long requestPayloadBytes;

    public NetworkRequestMetricBuilder(TransportManager transportManager) {
        this.transportManager = transportManager;
    }

    public NetworkRequestMetricBuilder setTimeToResponseInitiatedMicros(long micros) {
        this.timeToResponseInitiatedMicros = micros;
        return this;
    }

    public NetworkRequestMetricBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public NetworkRequestMetricBuilder setHttpMethod(String method) {
        this.httpMethod = method;
        return this;
    }

    public NetworkRequestMetricBuilder setRequestStartTimeMicros(long micros) {
        this.requestStartTimeMicros = micros;
        return this;
    }

    public NetworkRequestMetricBuilder setHttpResponseCode(int code) {
        this.httpResponseCode = code;
        return this;
    }

    public NetworkRequestMetricBuilder setTimeToResponseCompletedMicros(long micros) {
        this.timeToResponseCompletedMicros = micros;
        return this;
    }

    public NetworkRequestMetricBuilder setResponseContentType(String contentType) {
        this.responseContentType = contentType;
        return this;
    }

    public NetworkRequestMetricBuilder setResponsePayloadBytes(long bytes) {
        this.responsePayloadBytes = bytes;
        return this;
    }

    public NetworkRequestMetricBuilder setRequestPayloadBytes(long bytes) {
        this.requestPayloadBytes = bytes;
        return this;
    }

    /** Ends the metric. No monitoring service is there to take it, so it goes no further. */
    public NetworkRequestMetricBuilder build() {
        return this;
    }
}
