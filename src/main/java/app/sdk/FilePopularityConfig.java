/*
 * A process-wide holder that reads the file-popularity statistics send interval from a
 * SignedConfigHolder. init must run before getInstance, which otherwise throws
 * IllegalStateException. The interval can be set in milliseconds or in hours, and a 24-hour
 * default applies.
 */
package app.sdk;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import app.customization.SignedConfigHolder;

public final class FilePopularityConfig {
    public static FilePopularityConfig instance;
    public final SignedConfigHolder settings;

    public FilePopularityConfig(SignedConfigHolder signedConfigHolder) {
        this.settings = signedConfigHolder;
    }

    public static FilePopularityConfig getInstance() {
        FilePopularityConfig filePopularityConfig = instance;
        if (filePopularityConfig != null) {
            return filePopularityConfig;
        }
        throw new IllegalStateException("Init was not called");
    }

    /**
     * The null check is repeated inside the lock so that concurrent callers create only one
     * instance. The first holder passed wins, and later calls are ignored.
     */
    public static void init(SignedConfigHolder signedConfigHolder) {
        if (instance == null) {
            synchronized (SignedConfigHolder.class) {
                if (instance == null) {
                    instance = new FilePopularityConfig(signedConfigHolder);
                }
            }
        }
    }

    public final long getSendIntervalMillis() {
        SignedConfigHolder signedConfigHolder = this.settings;
        // The millisecond key takes precedence whenever it is present in the underlying
        // Properties. Otherwise the hours key is used; for example, a value of 6 gives 21,600,000
        // ms.
        if (((Properties) signedConfigHolder.delegate).containsKey("file_popularity_statistic_send_time_ms")) {
            return signedConfigHolder.getLong("file_popularity_statistic_send_time_ms", TimeUnit.HOURS.toMillis(24L));
        }
        return TimeUnit.HOURS.toMillis(signedConfigHolder.getInt("file_popularity_statistic_send_time", 24));
    }
}
