package app.accessibility2;

import accessibility2.AccessibilityUtils;
import app.browser.AppServices;
import app.browser.BaseLauncher;
import app.daldavik.BrowserInfo;
import browser.check.BrowserAppChecker;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Watches for the tabbed activity, then reads the origin view to report the page. It never
 * launches anything itself.
 */
public final class OriginChecker extends BaseLauncher {

    public boolean chromeActive;

    public OriginChecker(AppServices appServices) {
        super(appServices);
    }

    /**
     * Intentionally empty: this class only reports.
     */
    @Override
    public void open(String url, BrowserInfo info) {
    }

    public final boolean checkOriginBlocked(AccessibilityService service) {
        AccessibilityNodeInfo nodeInfo = AccessibilityUtils.getRootNode(service);
        if (null != nodeInfo) {
            String rootPkg = AccessibilityUtils.getPackageNameOrEmpty(nodeInfo);
            BrowserAppChecker dataSet = this.services.store.getEntry(rootPkg);
            if (null != dataSet) {
                // A fixed view id, independent of the checker's label.
                AccessibilityNodeInfo node = AccessibilityUtils.findNodeByViewId(nodeInfo, "com.android.chrome:id/origin");
                if (null != node) {
                    CharSequence t = node.getText();
                    if (null != t) {
                        String text = t.toString();
                        // Only text passing isValidUrl is recorded. The cached result is then
                        // reported and true returned.
                        if (AccessibilityUtils.isValidUrl(text)) {
                            this.services.taskRunner.setSingleItem(this.services.counter.firstValidToken(t.toString()));
                            this.notifyPage(dataSet.cachedResult, dataSet.targetFlag);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {

        CharSequence eventClass = event.getClassName();

        // An event whose class contains this name arms the check. Events from any other class
        // rerun it until one finds no valid origin, which disarms it.
        if (AccessibilityUtils.containsIgnoreCase(eventClass, "org.chromium.chrome.browser.ChromeTabbedActivity")) {
            this.chromeActive = true;
        } else {
            if (this.chromeActive) {
                if (!this.checkOriginBlocked(service)) {
                    this.chromeActive = false;
                }
            }
        }
    }
}
