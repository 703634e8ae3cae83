package app.accessibility2;

import app.daldavik.BrowserInfo;

/**
 * A page-open request bound to a tab index and window id. url stays empty until a launch succeeds.
 */
public final class PendingPage
extends BrowserInfo
{
    public final int tabIndex;
    public final int windowId;
    public String url;

    public PendingPage(int tabIndex, String packageName, int windowId, String activityName) {
        super(packageName, activityName, null, 0, "", "");

        this.tabIndex = tabIndex;
        this.windowId = windowId;
        this.url = "";
    }
}
