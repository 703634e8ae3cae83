package com.norsavia.securestorage.fingerprint;

/**
 * Cause carried by every FingerprintOperationException. The utility maps InvalidKeyException and
 * IllegalBlockSizeException to PermanentKeyInvalidated, and a rejected key spec during key
 * creation to NoEnrolledFingerprint.
 */
public enum FingerprintOperationError {
    /**
     * Issues reading a password file.
     */
    PasswordFileError,

    /**
     * If a new fingerprint has been added,
     * then the new fingerprint cannot be used
     * without calling
     * {@link FingerprintOperationHelper#addFingeprintToDb(Context, String, String, FingerprintOperationObserver)}
     * or {@link FingerprintOperationHelper#addFingerprintToCryptoFile(Context, String, String, FingerprintOperationObserver)}
     */
    PermanentKeyInvalidated,

    /**
     * Fingerprint operation was cancelled by calling {@link OperationController#cancelOperation}.
     */
    OperationCancel,

    /**
     * Unexpected error.
     */
    Unexpected,

    /**
     * Error during entering fingerprint.
     * For example, the fingerprint was not recognized, such a fingerprint is not in the database.
     */
    FingerprintInputError,

    /**
     * There are no registered fingerprints on a device.
     */
    NoEnrolledFingerprint,

    /**
     * Error during encryption/decryption.
     */
    EncryptDecryptError
}
