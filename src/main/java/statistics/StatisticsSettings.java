package statistics;

/**
 * The stored statistics settings (whether and when statistics are sent) that the statistics
 * controller reads.
 */
public interface StatisticsSettings {
}
