/*
 * Builds a BrowserState describing the browser that currently handles web links and whether it is
 * one of the recognized default browsers. One pass over the queried browser list records, for each
 * entry, whether it is the resolved browser and whether its package is recognized, along with the
 * index of each. Display labels and a status code are then derived from those two indices, with
 * string resources used when an index is missing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.dorrarex.components.urlfilter.UrlFilter;
import com.evvania.R;
import com.evvania.kmsshared.Utils;

import java.util.Iterator;
import java.util.List;

public final class BrowserResolver {
    public final BrowserState findDefaultBrowser(PackageManager packageManager, Context context) {
        BrowserState browserState = new BrowserState();
        List<ResolveInfo> queryBrowsers = Utils.queryBrowsers(packageManager);
        browserState.currentBrowser = Utils.resolveBrowser(packageManager);
        String currentPackage = browserState.currentBrowser.activityInfo.applicationInfo.packageName;
        int i = 0;
        while (i < queryBrowsers.size()) {
            ResolveInfo resolveInfo = (ResolveInfo) queryBrowsers.get(i);
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            boolean isDefault = false;
            if (packageName != null) {
                // A package counts as a recognized default when it is listed in
                // DEFAULT_BROWSER_NAMES; Chrome also counts, but only on API 17 (JELLY_BEAN_MR1)
                // or later.
                for (int j = 0; j < UrlFilter.DEFAULT_BROWSER_NAMES.length; j++) {
                    if (packageName.equals(UrlFilter.DEFAULT_BROWSER_NAMES[j])) {
                        isDefault = true;
                        break;
                    }
                }
                if (!isDefault) {
                    isDefault = packageName.equals("com.android.chrome") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
                }
            }
            if (isDefault) {
                // When several entries qualify, the last one wins, because later iterations
                // overwrite defaultIndex; the same holds for currentIndex below.
                browserState.defaultIndex = i;
            }
            boolean equals = packageName.equals(currentPackage);
            if (equals) {
                browserState.defaultBrowserPackage = currentPackage;
                browserState.currentIndex = i;
            }
            browserState.entries.add(new BrowserEntry(browserState, resolveInfo, equals, isDefault));
            i++;
        }
        // Label fallback: with exactly one listed browser, its label is shown as current even when
        // it did not match the resolved package.
        if (browserState.currentIndex != -1) {
            browserState.currentBrowserLabel = packageManager.getApplicationLabel(((ResolveInfo) queryBrowsers.get(browserState.currentIndex)).activityInfo.applicationInfo).toString();
        } else if (browserState.entries.size() == 1) {
            browserState.currentBrowserLabel = packageManager.getApplicationLabel(((ResolveInfo) queryBrowsers.get(0)).activityInfo.applicationInfo).toString();
        } else {
            browserState.currentBrowserLabel = context.getString(R.string.settings_detail_ap_info_currentbrowser_not_set);
        }
        if (browserState.defaultIndex != -1) {
            browserState.defaultBrowserLabel = packageManager.getApplicationLabel(((ResolveInfo) queryBrowsers.get(browserState.defaultIndex)).activityInfo.applicationInfo).toString();
        } else {
            browserState.defaultBrowserLabel = context.getString(R.string.settings_detail_ap_info_defaultbrowser_not_found);
        }
        // Status is 3 when no recognized browser exists, 1 when several browsers exist and none
        // matched, 2 when the current browser is not a recognized one, and 0 otherwise.
        if (browserState.defaultIndex == -1) {
            browserState.status = 3;
        } else if (browserState.currentIndex == -1 && browserState.entries.size() > 1) {
            browserState.status = 1;
        } else if (browserState.currentIndex != browserState.defaultIndex) {
            boolean bothMatch = false;
            // bothMatch is reassigned on every pass, so the break is what keeps it true once an
            // entry is both default and current.
            Iterator it = browserState.entries.iterator();
            while (it.hasNext()) {
                BrowserEntry entry = (BrowserEntry) it.next();
                bothMatch = entry.isDefault & entry.isCurrent;
                if (bothMatch) {
                    break;
                }
            }
            // Example: entries [B default and current, C default] give currentIndex 0 and
            // defaultIndex 1. B matches both flags, so defaultIndex moves to 0, its label is
            // reloaded, and the status becomes 0.
            if (bothMatch) {
                browserState.defaultIndex = browserState.currentIndex;
                browserState.defaultBrowserLabel = packageManager.getApplicationLabel(((ResolveInfo) queryBrowsers.get(browserState.defaultIndex)).activityInfo.applicationInfo).toString();
                browserState.status = 0;
            } else {
                // Reached, for example, with a single entry that is recognized but did not match
                // the resolved package.
                browserState.status = 2;
            }
        } else {
            browserState.status = 0;
        }
        return browserState;
    }
}
