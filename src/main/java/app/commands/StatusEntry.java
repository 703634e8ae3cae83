package app.commands;

/**
 * Immutable outcome for one SMS: id, recipient, success flag and status.
 */
public final class StatusEntry {
    public final String smsId;
    public final String recipient;
    public final ParamParams status;
    public final boolean success;

    public StatusEntry(String smsId, String recipient, boolean success, ParamParams status) {
        this.smsId = smsId;
        this.recipient = recipient;
        this.status = status;
        this.success = success;
    }
}
