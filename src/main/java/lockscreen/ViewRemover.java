package lockscreen;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility2.AccessibilityUtils;
import accessibility2.ServiceCallback;
import app.accessibility2.AddressBarHandler;
import app.accessibility2.RetryTask;
import app.logging.Logger2;
import overlay.WindowInspector;

/**
 * Accessibility callback whose action depends on the class id: it removes a view, or lets a browser handler
 * process the current window.
 */
public final class ViewRemover implements ServiceCallback {
    public final int mClassId;
    public final Object mObject;

    public ViewRemover(Object obj, int classId) {
        mClassId = classId;
        mObject = obj;
    }

    @Override
    public final void onServiceAvailable(AccessibilityService accessibilityService) {
        // Id 0 removes the view. Id 1 handles the URL only for a visible window. Any other id
        // clicks the matching parent.
        switch (mClassId) {
            case 0:
                try {
                    ((WindowManager) accessibilityService.getSystemService(Context.WINDOW_SERVICE)).removeView((View) mObject);
                    return;
                } catch (IllegalArgumentException e) {
                    int windowFlags = OverlayWindowManager.NO_FLAGS;
                    Logger2.logException("q", e);
                    return;
                }
            case 1:
                WindowInspector windowInspector = WindowInspector.from(accessibilityService);
                windowInspector.refresh(accessibilityService);
                // The URL is handled only when the refreshed state reports 1. Any other value does
                // nothing.
                if (windowInspector.state.isVisible() == 1) {
                    AddressBarHandler handler = ((RetryTask) mObject).owner;
                    AccessibilityNodeInfo rootNode = AccessibilityUtils.getRootNode(accessibilityService);
                    int mode = AddressBarHandler.DEFAULT_ID;
                    handler.handleChromeUrl(rootNode);
                    return;
                }
                return;
            default:
                // This runs with no visibility check.
                AddressBarHandler parentHandler = ((RetryTask) mObject).owner;
                AccessibilityNodeInfo node = AccessibilityUtils.getRootNode(accessibilityService);
                int parentMode = AddressBarHandler.DEFAULT_ID;
                parentHandler.clickMatchingParent(node);
                return;
        }
    }
}
