package app.savedstate;

/**
 * Resend schedule of the agreement statistics: a record waits {@link #shortPeriod} after its first
 * send and {@link #longPeriod} after each later one, and is dropped after {@link #maxRetries}
 * sends.
 */
public final class StatisticsConfig {
    public long shortPeriod = 86400000L;
    public long longPeriod = 10800000L;
    public int maxRetries = 7;
}
