package commands;

/**
 * The outcome of a custom anti-theft command that could not be carried out: the failure reason,
 * the text shown for it and the id of the custom command it answers.
 */
public final class ActionResult {
    public final int failureReason;
    public final String message;
    public final String customCommandId;

    public ActionResult(int failureReason, String message, String customCommandId) {
        this.failureReason = failureReason;
        this.message = message;
        this.customCommandId = customCommandId;
    }

    public int getFailureReason() {
        return failureReason;
    }

    public String getMessage() {
        return message;
    }

    public String getCustomCommandId() {
        return customCommandId;
    }

    @Override
    public String toString() {
        return "ActionResult{failureReason=" + failureReason + ", customCommandId=" + customCommandId + "}";
    }
}
