package eventlog;

import java.io.Serializable;

/**
 * Writes entries to the system event log: an event tag and its values.
 */
public final class EventLog {
    private EventLog() {
    }

    public static void logEvent(int tag, Serializable[] values) {
        android.util.EventLog.writeEvent(tag, (Object[]) values);
    }
}
