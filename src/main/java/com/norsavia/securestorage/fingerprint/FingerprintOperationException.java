/*
 * Carries a FingerprintOperationError beside the usual message and cause, so callers can branch on
 * the kind of failure; every constructor sets it, and getFingerprintOperationError hands it back
 * unchanged.
 */
package com.norsavia.securestorage.fingerprint;

public final class FingerprintOperationException extends Exception {
    /**
     * Stored exactly as passed, so a null argument stays null.
     */
    private final FingerprintOperationError mFingerprintOperationError;

    /**
     * No message or cause is set here; only the error kind describes the failure.
     */
    public FingerprintOperationException(FingerprintOperationError error) {
        mFingerprintOperationError = error;
    }

    public FingerprintOperationError getFingerprintOperationError() {
        return mFingerprintOperationError;
    }

    public FingerprintOperationException(String message, FingerprintOperationError error) {
        super(message);
        mFingerprintOperationError = error;
    }

    public FingerprintOperationException(String message, Throwable cause,
                                         FingerprintOperationError error) {
        super(message, cause);
        mFingerprintOperationError = error;
    }

    public FingerprintOperationException(Throwable cause, FingerprintOperationError error) {
        super(cause);
        mFingerprintOperationError = error;
    }

}
