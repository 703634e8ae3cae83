/*
 * Reads the current page address from one browser's address bar through accessibility events and
 * reports it. Each qualifying event walks the active window's node tree and tries the known view
 * IDs in order. It takes the first matching node's text or, failing that, its content description.
 * The address goes to the task runner as a token. When a checker is stored for that browser
 * package, it also goes out as a page notification carrying a BrowserInfo built from the checker's
 * cached result. The matched view ID is kept in a field between events.
 */
package galrerix;

import app.browser.AppServices;
import app.browser.BrowserLauncher;

import app.issue.IssueCardHelper;

import accessibility2.AccessibilityUtils;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Collections;
import java.util.List;

import app.daldavik.BrowserInfo;

import browser.check.BrowserAppChecker;

public final class UrlBarAccessibilityWatcher extends BrowserLauncher {

	/**
	 * Last view ID that matched any node; it keeps its previous value when no ID matches, and it
	 * is the value placed in the BrowserInfo.
	 */
	public String addressBarId;
	
	public static final String[] ADDRESS_BAR_IDS = new String[] {
		"com.yandex.browser:id/bro_omnibar_address_title_text", 
		"com.yandex.browser:id/bro_omnibox_active_bar_field", 
		"com.yandex.browser:id/bro_omnibar_address_title_view"
	};
	
    public UrlBarAccessibilityWatcher(final AppServices services) {
        super(services);
    }

    /**
     * Synchronized, so the shared addressBarId field and the calls after it handle one event at a
     * time. Only content changes, scrolls, or events whose class name contains FrameLayout get
     * past the filter below.
     */
    @Override
	public final synchronized void onAccessibilityEvent(final AccessibilityService service,
			final AccessibilityEvent event) {
		CharSequence eventPackage = event.getPackageName();
		CharSequence eventType = event.getClassName();

		if (eventPackage == null || eventType == null) {
			return;
		}
			
        final int eventKind = event.getEventType();
        if (   eventKind != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
        	&& eventKind != AccessibilityEvent.TYPE_VIEW_SCROLLED
        	&& !AccessibilityUtils.containsIgnoreCase(event.getClassName(), "android.widget.FrameLayout")) {
            return;
        }
        
        final AccessibilityNodeInfo source = AccessibilityUtils.getRootNode(service);
		if (source == null) {
			return;
		}


		List<AccessibilityNodeInfo> addressBarNodes = Collections.emptyList();

		// the first id that matches any node is remembered for the browser info
		for (String addressBarId : ADDRESS_BAR_IDS) {
			addressBarNodes = source.findAccessibilityNodeInfosByViewId(addressBarId);
			if (!addressBarNodes.isEmpty()) {
				this.addressBarId = addressBarId;
				break;
			}
		}
		if (addressBarNodes.isEmpty()) {
			return;
		}

		final AccessibilityNodeInfo addressBarNode = addressBarNodes.get(0);
		// An empty text falls back to the content description; when that is null too, the event
		// ends without notifying anything.
		String url = AccessibilityUtils.getTextOrEmpty(addressBarNode);
		if (url.isEmpty()) {
			final CharSequence urlCS = addressBarNode.getContentDescription();
			if (urlCS == null) {
				return;
			}
			url = urlCS.toString();
		}


		services.taskRunner.setSingleItem(IssueCardHelper.firstValidToken(url));
		final BrowserAppChecker checker = services.store.getEntry("com.yandex.browser");
		if (checker != null)
		{
			final BrowserInfo browserInfo = new BrowserInfo(checker.packageName,
				checker.cachedResult.activityName, 
				checker.cachedResult.historyUri, 
				checker.cachedResult.flags, 
				checker.cachedResult.label, 
				addressBarId);
			
			notifyPage(browserInfo, checker.targetFlag);
		}
	}
}
