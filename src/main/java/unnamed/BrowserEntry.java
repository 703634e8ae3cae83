/*
 * One resolved browser activity, with flags for whether it is the currently resolved browser and
 * whether its package matched a default-browser name.
 */
package unnamed;

import android.content.pm.ResolveInfo;

public final class BrowserEntry {
    public boolean isCurrent;
    public boolean isDefault;
    public ResolveInfo info;
    private BrowserState state;

    public BrowserEntry(BrowserState browserState, ResolveInfo info, boolean isCurrent, boolean isDefault) {
        this.state = browserState;
        this.info = info;
        this.isCurrent = isCurrent;
        this.isDefault = isDefault;
    }
}
