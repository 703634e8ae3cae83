package com.evvania.libadminkit;

/**
 * License key information as the administration server describes it.
 */
public final class KeyInfo {

    private KeyInfo() {
    }

    /** The kind of a license key; the server sends and expects the ordinal. */
    public enum Type {
        Unknown,
        Trial,
        Commercial,
        Beta,
        Test,
        Oem,
        Subscription;

        /** The kind with the given ordinal; anything else gives {@link #Unknown}. */
        public static Type getById(int id) {
            Type[] values = values();
            return id >= 0 && id < values.length ? values[id] : Unknown;
        }
    }
}
