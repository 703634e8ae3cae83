package com.norsavia.internal;

import android.content.pm.PackageInfo;

import com.dorrarex.components.statistics.popularity.GoogleSafetyNetInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Google's verdict on an installed application, as sent with the application statistics. The
 * SafetyNet Verify Apps service is not available to this build, so the category stays
 * {@link GoogleSafetyNetInfo.Category#Unknown}; the APK hash is computed here.
 */
public final class GoogleSafetyNetWrapper {
    private static final GoogleSafetyNetWrapper INSTANCE = new GoogleSafetyNetWrapper();

    private GoogleSafetyNetWrapper() {
    }

    public static GoogleSafetyNetWrapper getInstance() {
        return INSTANCE;
    }

    public GoogleSafetyNetInfo verifyApp(PackageInfo packageInfo) {
        byte[] sha256 = null;
        if (packageInfo != null && packageInfo.applicationInfo != null
                && packageInfo.applicationInfo.sourceDir != null) {
            sha256 = sha256Of(packageInfo.applicationInfo.sourceDir);
        }
        return new GoogleSafetyNetInfo(false, GoogleSafetyNetInfo.Category.Unknown, sha256);
    }

    private static byte[] sha256Of(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
