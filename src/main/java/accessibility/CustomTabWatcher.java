/*
 * Watches accessibility events from browser apps to read the URL a Custom Tab shows and pass it on
 * after a short delay. Each event goes first to the UrlBarMenuDetector in monitor. Window-state
 * and window-content changes then go to handleWindowEvent, which looks the package up in
 * services.store and, for a CustomTabActivity window, keeps its close button node.
 * scheduleTitleCheck writes the title bar or URL bar text into the shared pendingTitleUpdate task
 * and reposts it on the main handler one second later, so a burst of events ends in one run
 * carrying the latest text. applyUrlCategories uses the scan settings to switch on one of the
 * monitor's two modes, or neither.
 */
package accessibility;

import app.browser.AppServices;
import app.browser.BrowserLauncher;
import browser.check.BrowserAppChecker;
import app.daldavik.BrowserInfo;
import app.util.SharedHelpers;

import accessibility2.AccessibilityUtils;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.norsavia.antivirus.impl.NativeScanner;

/**
 * Monitors browser Custom Tabs via accessibility events.
 */
public final class CustomTabWatcher extends BrowserLauncher {

    /**
     * Compared case-insensitively with a node's class name, so only a TextView is accepted as the
     * URL bar.
     */
    public static final String textViewClassName = TextView.class.getName();

    public final UrlBarMenuDetector monitor;
    /**
     * One task is reused by every scheduleTitleCheck call; its url and result fields are
     * overwritten before each repost, so only the latest text is delivered.
     */
    public final WebAccessTask pendingTitleUpdate = new WebAccessTask(this);
    /**
     * Holds the close button of the latest Custom Tab window that had one; a later window without
     * the button leaves the old node here.
     */
    public AccessibilityNodeInfo lastCloseButton;

    public CustomTabWatcher(AppServices services) {
        super(services);
        monitor = new UrlBarMenuDetector(services);
    }

    // ---- BrowserLauncher override ----

    public final void applyUrlCategories(NativeScanner scanConfig) {
        // Both modes are cleared first, so when no phishing or malware path category is configured
        // neither mode stays on from an earlier call.
        monitor.searchingUrlBar = false;
        monitor.setLocaleMonitoring(false);
        UrlCategoryExt[] categories = (UrlCategoryExt[]) scanConfig.monitor;
        if (categories == null) {
            return;
        }
        for (UrlCategoryExt cat : categories) {
            // The first phishing or malware path category decides, and the loop returns right
            // after it, so the strategy is read at most once; any strategy but the two listed
            // leaves both modes off.
            if (cat == UrlCategoryExt.DomainMayContainPhishingPaths ||
                    cat == UrlCategoryExt.DomainMayContainMalwarePaths) {
                switch ((WebAccessEvent.ProtectCustomTabsStrategy) scanConfig.error) {
                    case RETRIEVE_URL_BY_CLICKING:
                        monitor.searchingUrlBar = true;
                        break;
                    case FORCE_OPEN_IN_BROWSER:
                        monitor.setLocaleMonitoring(true);
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }

    /**
     * Opens in the browser itself the page of a Custom Tab that has just been closed.
     */
    public final void onWebPageChanged(String url, BrowserInfo info) {
        open(url, info);
    }

    // ---- Accessibility event handling ----

    @Override
    public final synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent evt) {
        // The detector sees every event type before this class narrows to the two window event
        // types; the method is synchronized, so events are handled one at a time.
        monitor.onAccessibilityEvent(service, evt);
        switch (evt.getEventType()) {
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                handleWindowEvent(evt, true);
                break;
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                handleWindowEvent(evt, false);
                break;
        }
    }

    public final void handleWindowEvent(AccessibilityEvent evt, boolean isStateChanged) {
        CharSequence className = evt.getClassName();
        CharSequence packageName = evt.getPackageName();
        // An event is ignored if it has no package or class name, no source node, or comes from a
        // package the store does not know.
        if (packageName == null || className == null) {
            return;
        }
        AccessibilityNodeInfo sourceNode = AccessibilityUtils.getEventSource(evt);
        if (sourceNode == null) {
            return;
        }
        BrowserAppChecker browser = services.store.getEntry(packageName.toString());
        if (browser == null) {
            return;
        }
        // A window-state change schedules a title check only for a CustomTabActivity window, while
        // a content change schedules one for any known browser window.
        if (isStateChanged) {
            BrowserInfo browserInfo = browser.cachedResult;
            boolean isCustomTabClass = AccessibilityUtils.containsIgnoreCase(
                    evt.getClassName(), "CustomTabActivity");
            if (isCustomTabClass) {
                // The view id is built from the browser's package name; for package p it is
                // p:id/close_button.
                String closeButtonId = SharedHelpers.appendTwoStrings(
                        new StringBuilder(), browserInfo.packageName, ":id/close_button");
                AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(evt);
                if (eventSource != null) {
                    AccessibilityNodeInfo closeBtn = AccessibilityUtils.findNodeByViewId(
                            eventSource, closeButtonId);
                    if (closeBtn != null) {
                        lastCloseButton = closeBtn;
                    }
                }
            }
            if (isCustomTabClass) {
                scheduleTitleCheck(sourceNode, browser);
            }
        } else {
            scheduleTitleCheck(sourceNode, browser);
        }
    }

    public final void scheduleTitleCheck(AccessibilityNodeInfo root, BrowserAppChecker browserInfo) {
        // browserInfo.label serves as the URL bar's view id; if no node matches, or the match is
        // not a TextView, nothing is scheduled.
        AccessibilityNodeInfo urlBar = AccessibilityUtils.findNodeByViewId(root, browserInfo.label);
        if (urlBar == null || !AccessibilityUtils.containsIgnoreCase(urlBar.getClassName(), textViewClassName)) {
            return;
        }
        // Try the Custom Tab title bar first.
        String titleText = null;
        AccessibilityNodeInfo titleNode = AccessibilityUtils.findNodeByViewId(
                root, browserInfo.packageName + ":id/title_bar");
        if (titleNode != null) {
            titleText = AccessibilityUtils.getTextOrEmpty(titleNode);
        }
        // If the title is absent or not a URL, read the URL bar directly.
        if (titleText == null || !AccessibilityUtils.isValidUrl(titleText)) {
            titleText = AccessibilityUtils.getTextOrEmpty(urlBar);
        }
        // Empty text schedules nothing. Removing the pending callback before posting restarts the
        // one-second delay, so a steady stream of events keeps pushing the update back.
        if (!titleText.isEmpty()) {
            this.pendingTitleUpdate.url = titleText;
            this.pendingTitleUpdate.result = browserInfo;
            services.mainHandler.removeCallbacks(this.pendingTitleUpdate);
            services.mainHandler.postDelayed(this.pendingTitleUpdate, 1000L);
        }
    }
}
