package app.stats;

import java.util.List;
import java.util.Vector;

/**
 * Puts the lists of a multi-threaded scan request in the form the engine reads: a vector of
 * strings, in list order.
 */
public final class StatsEncoder {

    private StatsEncoder() {
    }

    /** Refuses negative scan flags, which the engine can't read. */
    public static void validate(int scanFlags) {
        if (scanFlags < 0) {
            throw new IllegalArgumentException("Invalid scan flags: " + scanFlags);
        }
    }

    public static Vector<String> encode(List<?> items) {
        Vector<String> vector = new Vector<>(items == null ? 0 : items.size());
        if (items != null) {
            for (Object item : items) {
                vector.add(item == null ? "" : item.toString());
            }
        }
        return vector;
    }
}
