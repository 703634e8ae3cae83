package com.norsavia.securestorage.fingerprint;

import app.strings.StringUtils2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Public entry points. Each checks its arguments, then stores or removes a password file next to
 * the protected file, named by appending ".fingerprint" to its name.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintOperationHelper {

    private static final String FINGERPRINT = "fingerprint";

    private FingerprintOperationHelper(){}

    /**
     * Add fingerprint for {@link com.norsavia.securestorage.database.SQLiteDatabase}. The database is
     * opened with the old password first.
     *
     * @param databasePath path to database.
     * @param oldPassword  old password.
     *
     * @throws FingerprintOperationException if the fingerprint could not be added.
     * @throws IllegalArgumentException      if {@code databasePath} or {@code oldPassword} is empty,
     *                                       or observer or context is null.
     */
    public static void addFingeprintToDb(Context context, String databasePath, String oldPassword,
                                         FingerprintOperationObserver observer)
            throws FingerprintOperationException {
        // Context is checked here because the utility calls getSystemService on it without a null
        // check.
        if (StringUtils2.isEmpty(databasePath) || StringUtils2.isEmpty(oldPassword) || observer == null
                || context == null) {
            throw new IllegalArgumentException();
        }
        // For "/a/b.db" the password file is "/a/b.db.fingerprint".
        String passwordFilePath = FingerprintOperationUtility.getFingerprintPasswordPath(databasePath);
        FingerprintOperationUtility
                .addFingerprintToDb(context, databasePath, passwordFilePath, oldPassword, observer);
    }

    /**
     * Add fingerprint for a crypto file. The file is opened with
     * {@link com.norsavia.securestorage.file.CryptoFileInputStream#CryptoFileInputStream(String, String)}
     * first.
     *
     * @param filePath    path to file.
     * @param oldPassword old password.
     * @throws FingerprintOperationException if the fingerprint could not be added.
     * @throws IllegalArgumentException      if {@code filePath} or {@code oldPassword} is empty,
     *                                       or observer or context is null.
     */
    public static void addFingerprintToCryptoFile(Context context, String filePath,
                                                  String oldPassword,
                                                  FingerprintOperationObserver observer)
            throws FingerprintOperationException {
        if (StringUtils2.isEmpty(filePath) || StringUtils2.isEmpty(oldPassword) || observer == null
                || context == null) {
            throw new IllegalArgumentException();
        }
        String passwordFilePath = FingerprintOperationUtility.getFingerprintPasswordPath(filePath);
        FingerprintOperationUtility
                .addFingerprintToCryptoFile(context, filePath, passwordFilePath, oldPassword,
                        observer);
    }

    @SuppressLint("MissingPermission")
    public static boolean hasEnrolledFingerprints(Context context) {
        // The fingerprint API exists only from API 23, so older devices get false instead of a
        // failure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        final FingerprintManager fingerprintManager = (FingerprintManager) context
                .getSystemService(FINGERPRINT);
        // A device without the fingerprint service yields null here.
        if (fingerprintManager == null) return false;

        return fingerprintManager.hasEnrolledFingerprints();
    }

    @SuppressLint("MissingPermission")
    public static boolean isHardwareDetected(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        final FingerprintManager fingerprintManager = (FingerprintManager) context
                .getSystemService(FINGERPRINT);
        if (fingerprintManager == null) return false;

        return fingerprintManager.isHardwareDetected();
    }

    /**
     * Removes a fingerprint by filePath.
     *
     * @param filePath path to file.
     * @return true - successfully delete otherwise false
     * @throws IllegalArgumentException if filePath isEmpty
     */
    public static boolean removeFingerprint(String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            throw new IllegalArgumentException();
        }
        String passwordFilePath = FingerprintOperationUtility.getFingerprintPasswordPath(filePath);
        // Only the password file is deleted; the protected file and the key are left. Returns
        // false if the file is missing or cannot be deleted.
        return FingerprintOperationUtility.removeFingeprint(passwordFilePath);
    }

    /**
     * Creates a new secret key.
     *
     * @throws IllegalArgumentException if context is null
     */
    public static void updateSecretKey(Context context) throws FingerprintOperationException {
        // The context is checked but not otherwise used, since key creation takes none.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        FingerprintOperationUtility.createKey();
    }
}
