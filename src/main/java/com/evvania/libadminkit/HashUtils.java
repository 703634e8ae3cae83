package com.evvania.libadminkit;

/** Folds serialized settings into the hashes sent to the administration server. */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * Folds bytes into hash: each byte multiplies the running value by 31 and adds the byte, so
     * the result depends on both the content and the order. Null bytes leave hash unchanged.
     */
    public static int combine(int hash, byte[] bytes) {
        if (bytes == null) {
            return hash;
        }
        int result = hash;
        for (byte b : bytes) {
            result = 31 * result + (b & 0xff);
        }
        return result;
    }
}
