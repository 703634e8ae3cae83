package app.font;

import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/**
 * Window settings that exist only on newer platform versions.
 */
public final class PlatformHelper {
    private PlatformHelper() {
    }

    /**
     * Lets the window extend into the display cutout on every edge; before Android 11 only the
     * short edges can be used.
     */
    @RequiresApi(28)
    public static void setDisplayCutoutAlways(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
