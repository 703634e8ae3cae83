package overlay;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Looks at the window the user sees through the accessibility service: {@link #state} tells
 * whether that window can be read now.
 */
public final class WindowInspector {
    public final State state = new State();

    private WindowInspector() {
    }

    public static WindowInspector from(AccessibilityService service) {
        WindowInspector inspector = new WindowInspector();
        inspector.refresh(service);
        return inspector;
    }

    /** Reads the active window again. */
    public void refresh(AccessibilityService service) {
        AccessibilityNodeInfo root;
        try {
            root = service.getRootInActiveWindow();
        } catch (RuntimeException e) {
            root = null;
        }
        state.visible = root != null && root.isVisibleToUser();
    }

    /** The state found by the last refresh. */
    public static final class State {
        volatile boolean visible;

        /** 1 when the active window is there and shown to the user, 0 otherwise. */
        public int isVisible() {
            return visible ? 1 : 0;
        }
    }
}
