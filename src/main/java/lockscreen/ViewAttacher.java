package lockscreen;

import android.accessibilityservice.AccessibilityService;

/**
 * Allows attaching a view using accessibility services.
 */
public interface ViewAttacher {
    /**
     * May throw WindowManager.BadTokenException, which SafeOverlayAttach catches.
     */
    void attach(AccessibilityService accessibilityService);
}
