package com.norsavia.securestorage.fingerprint;

/**
 * Stop follows start on success and on FingerprintOperationException alike.
 */
public interface FingerprintOperationObserver {

    /**
     * Called when entering a fingerprint starts.
     * @param operationController controller that can cancel the operation.
     */
    void onFingerprintInputStart(OperationController operationController);

    /**
     * Called when entering a fingerprint stops.
     */
    void onFingerprintInputStop();
}
