package errors;

/**
 * Builds the text of an exception from a prefix and the message of its cause.
 */
public final class ExceptionMessages {
    private ExceptionMessages() {
    }

    /** Appends the cause's message to the prefix already in the builder. */
    public static String build(Throwable cause, StringBuilder prefix) {
        return prefix.append(cause.getMessage()).toString();
    }
}
