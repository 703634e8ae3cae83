package clipboard;

import android.os.PersistableBundle;

/**
 * Marks clipboard content as sensitive (passwords and the like), so that the system hides it in
 * clipboard previews (Android 13 and later).
 */
public final class SensitiveClips {
    /** The ClipDescription extra of Android 13 that flags sensitive content. */
    public static final String EXTRA_IS_SENSITIVE = "android.content.extra.IS_SENSITIVE";

    private SensitiveClips() {
    }

    public static void markSensitive(PersistableBundle extras) {
        extras.putBoolean(EXTRA_IS_SENSITIVE, true);
    }
}
