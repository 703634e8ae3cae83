/*
 * Implementation that accepts every call and discards it; UsageSenderRegistry keeps it only as a
 * fallback candidate.
 */
package usagestats;

import com.norsavia.featureusagestatistics.EventName;

public final class NoOpFeatureUsageSender implements FeatureUsageSender {
    public NoOpFeatureUsageSender() {
    }

    @Override
    public final void recordDuration(long j) {
    }

    @Override
    public final void recordEvent(EventName eventName, String key) {
    }

    @Override
    public final void flush() {
    }
}
