package app.network.instrument;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * Wraps an Apache HttpClient ResponseHandler so the network metric is finished before the caller's
 * handler sees the response.
 */
public final class InstrumentedResponseHandler implements ResponseHandler {
    public final ResponseHandler delegate;
    public final NetworkRequestMetricBuilder metricBuilder;
    public final Timer timer;

    public InstrumentedResponseHandler(ResponseHandler responseHandler, Timer timer, NetworkRequestMetricBuilder networkRequestMetricBuilder) {
        this.delegate = responseHandler;
        this.timer = timer;
        this.metricBuilder = networkRequestMetricBuilder;
    }

    @Override // org.apache.http.client.ResponseHandler
    public final Object handleResponse(HttpResponse httpResponse) throws IOException {
        // Completion time is taken on entry, so the delegate's own processing time is not counted.
        this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.a());
        this.metricBuilder.setHttpResponseCode(httpResponse.getStatusLine().getStatusCode());
        Long contentLength = ContentHeaders.getContentLength(httpResponse);
        // Length and type are set only when present. Missing headers leave those fields unset.
        if (contentLength != null) {
            this.metricBuilder.setResponsePayloadBytes(contentLength);
        }
        String contentType = ContentHeaders.getContentType(httpResponse);
        if (contentType != null) {
            this.metricBuilder.setResponseContentType(contentType);
        }
        // The metric is built before delegating, so an exception from the delegate does not lose
        // it.
        this.metricBuilder.build();
        return this.delegate.handleResponse(httpResponse);
    }
}
