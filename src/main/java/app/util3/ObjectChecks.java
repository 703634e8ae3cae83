/*
 * Static helpers for null-aware equality and argument checks, plus a shared ConfigSource built
 * with argument 5.
 */
package app.util3;

import config.ConfigSource;

public abstract class ObjectChecks {
    public static final ConfigSource defaultCache = new ConfigSource(5);

    public static boolean equal(Object obj, Object obj2) {
        // Checks identity first, so two nulls are equal; a null first argument against a non-null
        // one returns false.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static void requireNonNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    public static void requirePositive(int value, String str) {
        if (value <= 0) {
            // Zero is rejected as well: value 0 with name "count" gives the message "count > 0
            // required but it was 0".
            throw new IllegalArgumentException(str + " > 0 required but it was " + value);
        }
    }
}
