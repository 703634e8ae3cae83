/*
 * Supplies the active window's root node when getRootNode has no service.
 */
package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

public interface RootNodeProvider {

  AccessibilityNodeInfo getRootNode();
}
