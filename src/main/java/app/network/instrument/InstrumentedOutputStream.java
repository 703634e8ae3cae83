package app.network.instrument;

import app.util.SharedHelpers;

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Request body of an instrumented connection: counts the bytes written and records them on close.
 * A failed write is recorded before it is rethrown.
 */
public final class InstrumentedOutputStream extends OutputStream {
    public final OutputStream outputStream;
    public final NetworkRequestMetricBuilder metricBuilder;
    public final Timer timer;
    public long bytesWritten;

    public InstrumentedOutputStream(OutputStream outputStream, NetworkRequestMetricBuilder networkRequestMetricBuilder, Timer timer) {
        this.outputStream = outputStream;
        this.metricBuilder = networkRequestMetricBuilder;
        this.timer = timer;
    }

    @Override
    public final void write(int b) throws IOException {
        try {
            this.outputStream.write(b);
            this.bytesWritten++;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            this.outputStream.write(buffer, offset, length);
            this.bytesWritten += length;
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    @Override
    public final void flush() throws IOException {
        try {
            this.outputStream.flush();
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }

    @Override
    public final void close() throws IOException {
        this.metricBuilder.setRequestPayloadBytes(this.bytesWritten);
        try {
            this.outputStream.close();
        } catch (IOException e) {
            SharedHelpers.recordTimerDuration(this.timer, this.metricBuilder, this.metricBuilder);
            throw e;
        }
    }
}
