package nodes;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/** Finds nodes in the window the accessibility service sees. */
public final class NodeUtils {
    private NodeUtils() {
    }

    /** The root node of the active window, or null when there is none. */
    public static AccessibilityNodeInfo rootOf(AccessibilityService service) {
        try {
            return service.getRootInActiveWindow();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first node under root with the full resource id ("package:id/name"), or null. */
    public static AccessibilityNodeInfo findById(AccessibilityNodeInfo root, String viewId) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(viewId);
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }
}
