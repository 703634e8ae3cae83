package app.hardwareid;

import android.content.Context;

import com.norsavia.impl.NorsaViaImpl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the hardware id in {@link #value} and stores the hash, so the raw id need not be kept
 * where it is reported. Run on a background thread.
 */
public class MobileIdSaver implements Runnable {
    static final String PREFS = "hardware_hashed_ids";

    public volatile String value;

    private final String key;
    private final String algorithm;

    public MobileIdSaver() {
        this("mobile_hardware_hashed_id", "SHA-256");
    }

    MobileIdSaver(String key, String algorithm) {
        this.key = key;
        this.algorithm = algorithm;
    }

    @Override
    public void run() {
        String id = value;
        if (id == null) {
            return;
        }
        Context context = NorsaViaImpl.getInstance().context;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, hash(id)).apply();
    }

    String hash(String id) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }
}
