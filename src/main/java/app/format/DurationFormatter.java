package app.format;

import android.content.Context;
import android.text.format.DateUtils;

public final class DurationFormatter {
    private DurationFormatter() {
    }

    /** Formats a number of seconds as "MM:SS", or "H:MM:SS" from one hour up. */
    public static String format(Context context, long seconds) {
        return DateUtils.formatElapsedTime(Math.max(seconds, 0L));
    }
}
