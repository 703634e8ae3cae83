package com.norsavia.securestorage.fingerprint;

/**
 * Handed to the observer at input start; the fingerprint callback implements it.
 */
public interface OperationController {

    /**
     * Cancel waiting result. If it is successful an exception with
     * {@link com.norsavia.securestorage.fingerprint.FingerprintOperationError#OperationCancel}
     * will be thrown.
     */
    void cancelOperation();
}
