/*
 * Result filled by the browser resolver; both indexes stay -1 when no matching entry exists, and
 * entries holds BrowserEntry objects.
 */
package unnamed;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;

public final class BrowserState {
    public int currentIndex = -1;
    public int defaultIndex = -1;
    public String currentBrowserLabel;
    public String defaultBrowserLabel;
    public String defaultBrowserPackage;
    public ResolveInfo currentBrowser;
    public ArrayList entries = new ArrayList();
    public int status;
}
