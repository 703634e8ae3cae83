package app.notification;

/**
 * The expanded look of a notification: its whole text shown as one big block.
 */
public final class EndpointService {
    public final int kind;
    public final boolean summaryEnabled;
    public CharSequence bigText;

    public EndpointService(int kind, boolean summaryEnabled) {
        this.kind = kind;
        this.summaryEnabled = summaryEnabled;
    }
}
