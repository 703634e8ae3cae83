package nodes;

import android.view.accessibility.AccessibilityNodeInfo;

/** Gives an accessibility node, or null when it cannot be had. */
public interface NodeSource {
    AccessibilityNodeInfo findNode();
}
