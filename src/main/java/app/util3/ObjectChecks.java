/*
 * Static null-tolerant equality and argument checks that throw on null or non-positive input.
 */
package app.util3;

import config.ConfigSource;

public abstract class ObjectChecks {
    public static final ConfigSource defaultCache = new ConfigSource(5);

    public static boolean equal(Object a, Object b) {
        // True when both are the same reference or both null, and otherwise defers to a.equals(b).
        return a == b || (a != null && a.equals(b));
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void requirePositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
    }
}
