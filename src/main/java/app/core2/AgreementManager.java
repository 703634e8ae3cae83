/*
 * Lazily builds one shared agreement-statistics object from signed configuration values.
 * getInstance hands out a single process-wide manager through double-checked locking on the
 * volatile field. ensureInitialized is synchronized on that manager and creates the statistics
 * once. It works only after the signed config holder has been set, and calling it earlier throws
 * IllegalStateException.
 */
package app.core2;

import app.customization.SignedConfigHolder;
import app.savedstate.StatisticsConfig;
import com.dorrarex.components.statistics.AgreementManagerFactory;
import com.dorrarex.components.statistics.AgreementStatistics;

public final class AgreementManager {

    public static volatile AgreementManager instance;
    public volatile AgreementStatistics agreementStatistics;
    public volatile AgreementStatistics secondaryStatistics;

    public final synchronized void ensureInitialized() {
        if (this.agreementStatistics == null) {
            SignedConfigHolder signedConfigHolder = SignedConfigHolder.instance;
            if (signedConfigHolder == null) {
                throw new IllegalStateException("Init was not called");
            }
            StatisticsConfig statisticsConfig = new StatisticsConfig();
            // When a key is absent from the signed config, the defaults apply: 86400000 ms (24
            // hours) before the first retry, 10800000 ms (3 hours) between later retries, and up
            // to 7 retries.
            statisticsConfig.shortPeriod = signedConfigHolder.getLong("agreement_first_retry_timeout_ms", 86400000L);
            statisticsConfig.longPeriod = signedConfigHolder.getLong("agreement_retry_timeout_ms", 10800000L);
            statisticsConfig.maxRetries = signedConfigHolder.getInt("agreement_retry_count", 7);
            // The field is assigned only after the factory returns, so the null check above stays
            // true until creation succeeds, and a later call retries if the factory throws.
            this.agreementStatistics = AgreementManagerFactory.create(statisticsConfig, this);
        }
    }

    public static AgreementManager getInstance() {
        if (instance == null) {
            synchronized (AgreementManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two managers.
                if (instance == null) {
                    instance = new AgreementManager();
                }
            }
        }
        return instance;
    }
}
