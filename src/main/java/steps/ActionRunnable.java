package steps;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import nodes.NodeUtils;
import screens.ScreenController;

/**
 * Step {@code step} of driving the screen of {@code packageName}: the earlier step opened a
 * confirmation dialog, and this step accepts it by clicking the dialog's positive button
 * ({@code android:id/button1}). With {@code retry}, a dialog that is not shown yet is looked for
 * again 250 ms later.
 */
public final class ActionRunnable implements Runnable {
    public final ScreenController controller;
    public final AccessibilityService service;
    public final String packageName;
    public final int step;
    public final boolean retry;

    public ActionRunnable(ScreenController controller, AccessibilityService service, String packageName,
                          int step, boolean retry) {
        this.controller = controller;
        this.service = service;
        this.packageName = packageName;
        this.step = step;
        this.retry = retry;
    }

    @Override
    public void run() {
        AccessibilityNodeInfo root = NodeUtils.rootOf(service);
        if (root != null) {
            AccessibilityNodeInfo button = NodeUtils.findById(root, "android:id/button1");
            if (button != null && button.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                return;
            }
        }
        if (retry) {
            controller.host.handler.postDelayed(this, 250L);
        }
    }
}
