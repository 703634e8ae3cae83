package accessibility;

import browser.check.BrowserAppChecker;

/**
 * Reports the address last read from a Custom Tab, for the browser it came from. CustomTabWatcher
 * rewrites url and result before each post, so a run reports the newest pair.
 */
public final class WebAccessTask implements Runnable {
    public final CustomTabWatcher watcher;
    public String url;
    public BrowserAppChecker result;

    public WebAccessTask(CustomTabWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        String pageUrl;
        BrowserAppChecker browser;
        // The watcher writes both fields while holding its own lock.
        synchronized (watcher) {
            pageUrl = url;
            browser = result;
        }
        if (pageUrl == null || browser == null) {
            return;
        }
        watcher.services.taskRunner.setSingleItem(pageUrl);
        watcher.notifyPage(browser.cachedResult, browser.targetFlag);
    }
}
