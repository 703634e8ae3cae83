package lockscreen;

import android.accessibilityservice.AccessibilityService;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts an overlay view on screen through the accessibility service's window manager, which is
 * what an accessibility overlay window needs. Kind 0 adds the view; any other kind lays out a
 * view that is already shown again with the given parameters.
 */
public final class WindowViewAttacher implements ViewAttacher {
    private final int kind;
    private final View view;
    private final WindowManager.LayoutParams params;

    public WindowViewAttacher(int kind, View view, WindowManager.LayoutParams params) {
        this.kind = kind;
        this.view = view;
        this.params = params;
    }

    @Override
    public void attach(AccessibilityService accessibilityService) {
        WindowManager windowManager = (WindowManager) accessibilityService.getSystemService(AccessibilityService.WINDOW_SERVICE);
        if (kind == 0) {
            windowManager.addView(view, params);
        } else {
            windowManager.updateViewLayout(view, params);
        }
    }
}
