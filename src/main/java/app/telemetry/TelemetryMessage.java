package app.telemetry;

import com.google.android.gms.common.internal.MethodInvocation;

/**
 * One finished method call as posted to the {@link ApiManager}'s handler, with the sampling and
 * batching values that apply to it.
 */
public final class TelemetryMessage {
    public final MethodInvocation invocation;
    public final int sampleRate;
    public final int batchPeriodMillis;
    public final int maxBatchSize;

    public TelemetryMessage(MethodInvocation invocation, int sampleRate, int batchPeriodMillis, int maxBatchSize) {
        this.invocation = invocation;
        this.sampleRate = sampleRate;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxBatchSize = maxBatchSize;
    }
}
