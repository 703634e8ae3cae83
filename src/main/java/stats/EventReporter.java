package stats;

import com.evvania.kmsshared.reports.Reports;

import java.io.Serializable;

/**
 * Puts events into the event journal that is sent to the server.
 */
public final class EventReporter {
    private EventReporter() {
    }

    /** Adds an event of the type; null details add it with none. */
    public static void report(int type, Serializable[] details) {
        if (details == null) {
            Reports.add(type);
        } else {
            Reports.add(type, details);
        }
    }
}
