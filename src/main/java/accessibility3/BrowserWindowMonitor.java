package accessibility3;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import app.accessibility2.BaseEventHandler;
import app.accessibility2.PendingPage;
import app.browser.AppServices;

/**
 * Handles the browser windows on API 24 and up. While a block page opened by an explicit intent is
 * pending, the monitor waits for the browser window to come up and then drops the page.
 */
public final class BrowserWindowMonitor extends BaseEventHandler {
    public PendingPage pendingWindow;

    public BrowserWindowMonitor(AppServices appServices) {
        super(appServices);
    }

    /**
     * Forgets the pending page, for a launch that failed or was never made.
     */
    public synchronized void resetHandler() {
        this.pendingWindow = null;
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        super.onAccessibilityEvent(service, event);
        PendingPage page = this.pendingWindow;
        if (page == null || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return;
        }
        CharSequence packageName = event.getPackageName();
        if (packageName != null && TextUtils.equals(packageName, page.packageName)) {
            this.pendingWindow = null;
        }
    }
}
