package app.browser;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import app.daldavik.BrowserInfo;

/**
 * A browser handler of the web filter. Subclasses read the page address of their browser from
 * accessibility events; the base reports the recorded address for checking and opens pages,
 * such as the block page, in the browser.
 */
public abstract class BaseLauncher {
    public final AppServices services;
    /** False while the web filter is off; nothing is opened then. */
    public volatile boolean active = true;

    protected BaseLauncher(AppServices services) {
        this.services = services;
    }

    /**
     * Opens the url in the given browser.
     */
    public abstract void open(String url, BrowserInfo info);

    /**
     * Opens the url while the web filter is on, for example the block page of a blocked address.
     */
    public void launch(String url, BrowserInfo info) {
        if (active) {
            open(url, info);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Sends the address recorded from the browser's events to the URL check, tagged with the
     * browser that shows it. With forward set, an earlier address that contains the last one is
     * checked too.
     */
    public void notifyPage(BrowserInfo info, boolean forward) {
        services.taskRunner.flushPending(info, forward);
    }

    /**
     * Events of the browser window; the base has nothing to read from them.
     */
    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
    }
}
