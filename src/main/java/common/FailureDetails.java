package common;

/**
 * Why a command failed, as reported: the report event code and the text that goes with it
 * (null when the event has no text of its own).
 */
public final class FailureDetails {
    public int eventCode;
    public String message;

    public FailureDetails() {
    }

    public FailureDetails(int eventCode, String message) {
        this.eventCode = eventCode;
        this.message = message;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getMessage() {
        return message;
    }
}
