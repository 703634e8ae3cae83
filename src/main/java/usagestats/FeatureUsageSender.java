package usagestats;

import com.norsavia.featureusagestatistics.EventName;

/**
 * Sink for feature usage events and numeric values, plus an explicit flush.
 */
public interface FeatureUsageSender {
    void reportEvent(EventName value, String key);

    void reportValue(long j);

    void flush();
}
