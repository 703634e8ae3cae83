package org.eltarix.transaction;

/** A SCEP transaction failed: its messages could not be exchanged or did not match. */
public class TransactionException extends Exception {
    private static final long serialVersionUID = 7341640496284464525L;

    public TransactionException(final Throwable cause) {
        super(cause);
    }

    public TransactionException(final String message) {
        super(message);
    }
}
