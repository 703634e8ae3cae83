package app.network.instrument;

import app.util.SharedHelpers;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import performance.logging.PerfLogger;

/**
 * Wraps an HttpURLConnection and records request start, method, response code, content type and
 * payload size into one metric builder. The wrapped connection does the real I/O. Every I/O
 * failure is recorded before the original exception is rethrown.
 */
public final class InstrumentedConnection {

    public static final PerfLogger LOGGER = PerfLogger.getInstance();
    public final HttpURLConnection connection;
    public long connectStartMicros = -1;
    public final NetworkRequestMetricBuilder metricBuilder;
    public long responseStartMicros = -1;
    public final Timer timer;

    /**
     * The URL is recorded at construction, so the connection must be non-null and have a URL.
     */
    public InstrumentedConnection(HttpURLConnection connection, Timer timer, NetworkRequestMetricBuilder networkRequestMetricBuilder) {
        this.connection = connection;
        this.metricBuilder = networkRequestMetricBuilder;
        this.timer = timer;
        networkRequestMetricBuilder.setUrl(connection.getURL().toString());
    }

    public final void connect() throws IOException {
        // -1 means the request start has not been stamped yet. The start is taken once, so a
        // repeated connect() or an earlier response call keeps the first value.
        if (this.connectStartMicros == -1) {
            this.timer.d();
            long j = this.timer.a;
            this.connectStartMicros = j;
            this.metricBuilder.setRequestStartTimeMicros(j);
        }
        try {
            this.connection.connect();
        } catch (IOException e) {
            // The failure is recorded before rethrowing, so a failed request still reaches the
            // metric.
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    public final Object getContent() throws IOException {
        Timer timer = this.timer;
        recordRequestMethod();
        // The response code is recorded before the body is read, so it is kept even if getContent
        // fails.
        this.metricBuilder.setHttpResponseCode(this.connection.getResponseCode());
        Object content;
        try {
            content = this.connection.getContent();
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
        // A stream body goes to InstrumentedInputStream with the same builder and timer, and the
        // metric is not built here.
        if (content instanceof InputStream) {
            NetworkRequestMetricBuilder networkRequestMetricBuilder = this.metricBuilder;
            networkRequestMetricBuilder.setResponseContentType(this.connection.getContentType());
            return new InstrumentedInputStream((InputStream) content, networkRequestMetricBuilder, timer);
        }
        // Non-stream content is already complete when returned, so completion time is taken and
        // the metric is built here. getContentLength gives -1 when the length is unknown.
        NetworkRequestMetricBuilder networkRequestMetricBuilder2 = this.metricBuilder;
        networkRequestMetricBuilder2.setResponseContentType(this.connection.getContentType());
        networkRequestMetricBuilder2.setResponsePayloadBytes(this.connection.getContentLength());
        networkRequestMetricBuilder2.setTimeToResponseCompletedMicros(timer.a());
        networkRequestMetricBuilder2.build();
        return content;
    }

    /**
     * Same as getContent, but passes the caller's preferred content classes through.
     */
    public final Object getContentWithTypes(Class[] clsArr) throws IOException {
        Timer timer = this.timer;
        recordRequestMethod();
        this.metricBuilder.setHttpResponseCode(this.connection.getResponseCode());
        Object content;
        try {
            content = this.connection.getContent(clsArr);
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
        if (content instanceof InputStream) {
            NetworkRequestMetricBuilder networkRequestMetricBuilder = this.metricBuilder;
            networkRequestMetricBuilder.setResponseContentType(this.connection.getContentType());
            return new InstrumentedInputStream((InputStream) content, networkRequestMetricBuilder, timer);
        }
        NetworkRequestMetricBuilder networkRequestMetricBuilder2 = this.metricBuilder;
        networkRequestMetricBuilder2.setResponseContentType(this.connection.getContentType());
        networkRequestMetricBuilder2.setResponsePayloadBytes(this.connection.getContentLength());
        networkRequestMetricBuilder2.setTimeToResponseCompletedMicros(timer.a());
        networkRequestMetricBuilder2.build();
        return content;
    }

    /**
     * Unlike the other readers, this never throws. A failed response code lookup is only logged,
     * and a null error stream is returned unwrapped.
     */
    public final InputStream getErrorStream() {
        HttpURLConnection httpURLConnection = this.connection;
        NetworkRequestMetricBuilder networkRequestMetricBuilder = this.metricBuilder;
        recordRequestMethod();
        try {
            networkRequestMetricBuilder.setHttpResponseCode(this.connection.getResponseCode());
        } catch (IOException unused) {
            LOGGER.debug("IOException thrown trying to obtain the response code");
        }
        InputStream errorStream = httpURLConnection.getErrorStream();
        return errorStream != null ? new InstrumentedInputStream(errorStream, this.metricBuilder, this.timer) : errorStream;
    }

    public final InputStream getInputStream() throws IOException {
        Timer timer = this.timer;
        recordRequestMethod();
        this.metricBuilder.setHttpResponseCode(this.connection.getResponseCode());
        NetworkRequestMetricBuilder networkRequestMetricBuilder = this.metricBuilder;
        networkRequestMetricBuilder.setResponseContentType(this.connection.getContentType());
        try {
            InputStream inputStream = this.connection.getInputStream();
            // A null stream is passed through unwrapped.
            return inputStream != null ? new InstrumentedInputStream(inputStream, networkRequestMetricBuilder, timer) : inputStream;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    /**
     * No recordRequestMethod call here, so the start time and method are only stamped by connect()
     * or a response-side call.
     */
    public final OutputStream getOutputStream() throws IOException {
        Timer timer = this.timer;
        NetworkRequestMetricBuilder networkRequestMetricBuilder = this.metricBuilder;
        try {
            OutputStream outputStream = this.connection.getOutputStream();
            return outputStream != null ? new InstrumentedOutputStream(outputStream, this.metricBuilder, timer) : outputStream;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(timer, networkRequestMetricBuilder, networkRequestMetricBuilder);
            throw e;
        }
    }

    public final int getResponseCode() throws IOException {
        recordRequestMethod();
        // Time to response initiated is stamped once, by whichever of getResponseCode or
        // getResponseMessage runs first. -1 means not yet stamped.
        if (this.responseStartMicros == -1) {
            long a = this.timer.a();
            this.responseStartMicros = a;
            NetworkRequestMetricBuilder networkRequestMetricBuilder = this.metricBuilder;
            networkRequestMetricBuilder.setTimeToResponseInitiatedMicros(a);
        }
        try {
            int responseCode = this.connection.getResponseCode();
            this.metricBuilder.setHttpResponseCode(responseCode);
            return responseCode;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    public final String getResponseMessage() throws IOException {
        recordRequestMethod();
        if (this.responseStartMicros == -1) {
            long a = this.timer.a();
            this.responseStartMicros = a;
            NetworkRequestMetricBuilder networkRequestMetricBuilder = this.metricBuilder;
            networkRequestMetricBuilder.setTimeToResponseInitiatedMicros(a);
        }
        try {
            String responseMessage = this.connection.getResponseMessage();
            this.metricBuilder.setHttpResponseCode(this.connection.getResponseCode());
            return responseMessage;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    /**
     * Any response-side call made without connect() stamps the request start here, with the same
     * once-only rule as connect(). A null method falls back to POST when doOutput is set, and GET
     * otherwise.
     */
    public final void recordRequestMethod() {
        if (this.connectStartMicros == -1) {
            this.timer.d();
            long j = this.timer.a;
            this.connectStartMicros = j;
            this.metricBuilder.setRequestStartTimeMicros(j);
        }
        String requestMethod = this.connection.getRequestMethod();
        if (requestMethod != null) {
            this.metricBuilder.setHttpMethod(requestMethod);
        } else if (this.connection.getDoOutput()) {
            this.metricBuilder.setHttpMethod("POST");
        } else {
            this.metricBuilder.setHttpMethod("GET");
        }
    }

    /**
     * equals, hashCode and toString all delegate to the wrapped connection.
     */
    @Override
    public final boolean equals(Object obj) {
        return this.connection.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.connection.hashCode();
    }

    @Override
    public final String toString() {
        return this.connection.toString();
    }
}
