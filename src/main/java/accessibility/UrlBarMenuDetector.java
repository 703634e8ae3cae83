package accessibility;

import accessibility2.AccessibilityUtils;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.net.Uri;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.browser.AppServices;

/**
 * Acts on browser Custom Tabs as they open. With searchingUrlBar on, it taps the tab's title once
 * per window so that the toolbar shows the full address, which CustomTabWatcher then reads. With
 * forced opening on (setLocaleMonitoring), it reads the address of the tab, closes the tab and
 * opens the address in the browser itself, where the page is checked like any other.
 */
public final class UrlBarMenuDetector {
    public final AppServices services;
    public boolean searchingUrlBar;
    private boolean forceOpenInBrowser;
    private int lastClickedWindowId = -1;

    public UrlBarMenuDetector(AppServices services) {
        this.services = services;
    }

    public void setLocaleMonitoring(boolean enabled) {
        this.forceOpenInBrowser = enabled;
    }

    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        if (!searchingUrlBar && !forceOpenInBrowser) {
            return;
        }
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return;
        }
        CharSequence packageName = event.getPackageName();
        if (packageName == null || !AccessibilityUtils.containsIgnoreCase(event.getClassName(), "CustomTabActivity")) {
            return;
        }
        AccessibilityNodeInfo root = AccessibilityUtils.getEventSource(event);
        if (root == null) {
            return;
        }
        String pkg = packageName.toString();
        if (forceOpenInBrowser) {
            openInBrowser(root, pkg);
            return;
        }
        // One tap per window: a second tap would fold the address back into the title.
        if (event.getWindowId() == lastClickedWindowId) {
            return;
        }
        AccessibilityNodeInfo title = AccessibilityUtils.findNodeByViewId(root, pkg + ":id/title_bar");
        if (title != null && title.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
            lastClickedWindowId = event.getWindowId();
        }
    }

    private void openInBrowser(AccessibilityNodeInfo root, String pkg) {
        AccessibilityNodeInfo urlBar = AccessibilityUtils.findNodeByViewId(root, pkg + ":id/url_bar");
        if (urlBar == null) {
            return;
        }
        String url = AccessibilityUtils.getTextOrEmpty(urlBar);
        if (!AccessibilityUtils.isValidUrl(url)) {
            return;
        }
        AccessibilityNodeInfo closeButton = AccessibilityUtils.findNodeByViewId(root, pkg + ":id/close_button");
        // The page is opened again only when the tab really closed.
        if (closeButton == null || !closeButton.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url));
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            services.context.startActivity(intent);
        } catch (RuntimeException e) {
            // the browser cannot take the address; the tab stays closed
        }
    }
}
