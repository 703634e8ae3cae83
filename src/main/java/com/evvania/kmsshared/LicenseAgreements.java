package com.evvania.kmsshared;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The texts of the license agreements, kept as raw resources.
 */
public final class LicenseAgreements {
    private LicenseAgreements() {
    }

    /**
     * Reads the agreement text in the locale of the given context; null when it can't be read.
     */
    public static String loadLicenseAgreement(int rawResId, Context context) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            KMSLog.logException("LicenseAgreements", e);
            return null;
        }
    }
}
