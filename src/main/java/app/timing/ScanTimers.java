package app.timing;

import app.clock.ClockSource;

/**
 * The shared source of {@link ScanTimer}s.
 */
public final class ScanTimers {
    public static final ClockSource CLOCK_SOURCE = new ClockSource(ClockSource.SCAN_TIMER);

    private ScanTimers() {
    }
}
