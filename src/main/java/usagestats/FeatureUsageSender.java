/*
 * Records feature-usage events and durations and flushes them when asked.
 */
package usagestats;

import com.norsavia.featureusagestatistics.EventName;

public interface FeatureUsageSender {
    void recordEvent(EventName value, String key);

    void recordDuration(long j);

    void flush();
}
