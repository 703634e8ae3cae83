package mdm.samsung;

import com.dorrarex.components.utils.SharedUtils;

/**
 * Reads the dates the administration server sends ("yyyy-MM-ddTHH:mm:ss.fffZ", UTC).
 */
public final class DateParser {
    private DateParser() {
    }

    /** Milliseconds since the epoch; a missing or empty date, or any other form, gives 0. */
    public static long parse(String iso8601Time) {
        if (iso8601Time == null || iso8601Time.isEmpty()) {
            return 0L;
        }
        return SharedUtils.iso8601TimeToMillis(iso8601Time);
    }
}
