package stats;

/**
 * Process-wide state of the statistics reports: the mode reports are sent in (0 until the
 * statistics settings set it).
 */
public final class StatsState {
    public static volatile int mode;

    private StatsState() {
    }
}
