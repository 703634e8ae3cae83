package app.network.instrument;

import app.util.SharedHelpers;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Response body of an instrumented connection: counts the bytes read, and finishes the metric at
 * the end of the stream or on close. A failed read is recorded before it is rethrown.
 */
public final class InstrumentedInputStream extends InputStream {
    public final InputStream inputStream;
    public final NetworkRequestMetricBuilder metricBuilder;
    public final Timer timer;
    public long bytesRead;
    public boolean completed;

    public InstrumentedInputStream(InputStream inputStream, NetworkRequestMetricBuilder networkRequestMetricBuilder, Timer timer) {
        this.inputStream = inputStream;
        this.metricBuilder = networkRequestMetricBuilder;
        this.timer = timer;
    }

    @Override
    public final int read() throws IOException {
        try {
            int b = this.inputStream.read();
            if (b == -1) {
                complete();
            } else {
                this.metricBuilder.setResponsePayloadBytes(++this.bytesRead);
            }
            return b;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            int count = this.inputStream.read(buffer, offset, length);
            if (count == -1) {
                complete();
            } else {
                this.bytesRead += count;
                this.metricBuilder.setResponsePayloadBytes(this.bytesRead);
            }
            return count;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    @Override
    public final int available() throws IOException {
        return this.inputStream.available();
    }

    @Override
    public final void close() throws IOException {
        try {
            this.inputStream.close();
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
        complete();
    }

    /** Stamps the completion time and builds the metric, once. */
    private void complete() {
        if (!this.completed) {
            this.completed = true;
            this.metricBuilder.setTimeToResponseCompletedMicros(this.timer.a());
            this.metricBuilder.build();
        }
    }
}
