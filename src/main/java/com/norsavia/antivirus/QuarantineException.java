package com.norsavia.antivirus;

/**
 * Thrown during quarantine service processing.
 */
public class QuarantineException extends Exception {
    /**
     * Changing this breaks deserialization of instances serialized with the current value.
     */
    private static final long serialVersionUID = 8905736408744879569L;

    private final QuarantineExceptionReason mReason;

    /**
     * Creates an instance of exception for an unknown reason.
     * @param message Message, describing particular exception.
     */
    public QuarantineException(String message) {
        // The reason defaults to Unknown, so this constructor never leaves getReason null.
        super(message);
        mReason = QuarantineExceptionReason.Unknown;
    }

    /**
     * Returns a description of a reason for exception.
     */
    public QuarantineExceptionReason getReason() { return mReason; }

    /**
     * Creates an instance of exception.
     * @param message Message, describing particular exception.
     * @param reason  Constant of {@link QuarantineExceptionReason} enumerator, describing
     *                a reason for exception.
     */
    public QuarantineException(String message, QuarantineExceptionReason reason) {
        // The reason is stored as given, including null.
        super(message);
        mReason = reason;
    }
}
