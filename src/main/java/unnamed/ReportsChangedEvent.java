package unnamed;

/**
 * Posted on the application's event bus when the stored reports changed (an event was added or
 * the reports were cleared), with the report that was added, or null.
 */
public final class ReportsChangedEvent {
    public final Object report;

    public ReportsChangedEvent(Object report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return "ReportsChanged{" + report + '}';
    }
}
