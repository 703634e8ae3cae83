/*
 * On API 23 and later, ORs 67108864 into the given flags; earlier versions return them unchanged.
 */
package app.antivirus2;

import android.os.Build;

public final class PendingIntentFlags {
    // Adds PendingIntent.FLAG_IMMUTABLE on API 23 and later.
    public static int withImmutableFlag(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= 67108864;
        }
        return flags;
    }
}
