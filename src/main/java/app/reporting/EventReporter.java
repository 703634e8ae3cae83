package app.reporting;

import com.evvania.kmsshared.reports.Reports;

/**
 * Puts entries into the event journal that is sent to the server. An alert is a journal entry
 * that needs no detail text.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEvent(int type, String details) {
        Reports.add(type, details);
    }

    public static void reportAlert(int type, String details) {
        if (details == null) {
            Reports.add(type);
        } else {
            Reports.add(type, details);
        }
    }
}
