package accessibility;

import android.view.View;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The views laid over other apps through one WindowManager, kept until they are removed.
 */
public final class OverlayManager {
    public final WindowManager windowManager;
    public final Set<View> pendingViews = new HashSet<>();

    public OverlayManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }
}
