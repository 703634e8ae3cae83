package app.accessibility2;

import app.browser.AppServices;
import app.daldavik.BrowserInfo;
import accessibility3.BrowserWindowMonitor;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.net.Uri;
import android.view.accessibility.AccessibilityEvent;

import com.dorrarex.components.urlfilter.urlblock.strategies.chrome.UrlBlockPageChromeAndroidNStrategy;

import java.util.Locale;

/**
 * Remembers the tab index and window id from recent events, so the page is opened by an explicit
 * intent into that browser.
 */
public final class BlockPageLauncher extends BaseEventHandler {

    public int chromeTabIndex;
    public int windowId;
    public BrowserWindowMonitor blockListener;

    public BlockPageLauncher(AppServices appServices) {
        super(appServices);
    }

    @Override
    public final void notifyPage(BrowserInfo browserInfo, boolean forward) {
        // Every result is wrapped in a PendingPage with the last seen tab index and window id, so
        // open() takes the intent path.
        PendingPage pendingPage = new PendingPage(chromeTabIndex, browserInfo.packageName, windowId, browserInfo.activityName);
        super.notifyPage(pendingPage, forward);
    }

    @Override
    public void open(String url, BrowserInfo info) {
        // Any other BrowserInfo falls back to the base launch.
        if (!(info instanceof PendingPage)) {
            super.open(url, info);
            return;
        }

        UrlBlockPageChromeAndroidNStrategy.OnPageBlockListener.Result result = UrlBlockPageChromeAndroidNStrategy.OnPageBlockListener.Result.Failed;
        PendingPage pendingPage = (PendingPage)info;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse(url), "text/html");
        intent.setClassName(info.packageName, info.activityName);
        // The window-id extra carries the tab index, not the windowId field.
        intent.putExtra("org.chromium.chrome.browser.window_id", pendingPage.tabIndex);
        intent.putExtra("com.android.browser.application_id", info.packageName);
        try {
            services.context.startActivity(intent);
            result = UrlBlockPageChromeAndroidNStrategy.OnPageBlockListener.Result.Succeeded;
            // url is set only after startActivity returns, so an empty url means the launch never
            // succeeded.
            pendingPage.url = url;
        } catch (Exception e) {
            result = UrlBlockPageChromeAndroidNStrategy.OnPageBlockListener.Result.Failed;
        }

        BrowserWindowMonitor blockListener = this.blockListener;
        if (blockListener != null) {
            // The monitor keeps the page only on success. On failure it is reset, so it does not
            // wait for a window that was never opened.
            if (result == UrlBlockPageChromeAndroidNStrategy.OnPageBlockListener.Result.Succeeded) {
                blockListener.pendingWindow = pendingPage;
            } else {
                blockListener.resetHandler();
            }
        }
    }

    @Override
    public final synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        String className;
        CharSequence className2 = event.getClassName();
        int eventType = event.getEventType();
        // The match ignores case. A class ending in "ChromeTabbedActivity2" gives tab index 2,
        // while a name ending in the letter "y" fails to parse and gives 1.
        if (className2 != null && (className = className2.toString()).toLowerCase(Locale.getDefault()).contains("chrometabbedactivity")) {
            // the last character of the activity class name is the Chrome window number
            try {
                this.chromeTabIndex = Integer.parseInt(String.valueOf(className.charAt(className.length() - 1)));
            } catch (NumberFormatException ignore) {
                this.chromeTabIndex = 1;
            }
        }
        // Only text-selection and long-click events update the window id; all other events keep
        // the previous value.
        if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED || eventType == AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) {
            windowId = event.getWindowId();
        }
        // The fields are set before super runs, so a notifyPage triggered inside it sees this
        // event's values.
        super.onAccessibilityEvent(service, event);

    }
}
