package app.proxy;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import browser.check.BrowserAppChecker;

/** Reads the page address of a browser from its accessibility events. */
public interface ProxyListener {
    /** Checks the browser window again once its address view shows. */
    void scheduleCheck(ProxyEvent proxyEvent, AccessibilityService service);

    /** Reads the address from the view that {@code dataSet} names and checks it. */
    void checkUrlFromEvent(AccessibilityEvent event, BrowserAppChecker dataSet);
}
