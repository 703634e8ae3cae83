/*
 * Describes one known browser package and decides whether given class names belong to it.
 * resolveBrowser records the installed version and, when several activity names are configured,
 * keeps the first one that handles an http VIEW intent. Until it has run, appInfo is null, so
 * selectResult tries only the match rules. selectResult returns the cached BrowserInfo when a rule
 * fits the current SDK, version and class names, or null otherwise. addNormalized rewrites a URL
 * with the configured replacements and appends it when valid.
 */
package browser.check;

import app.rules.ClassNameRule;

import accessibility2.AccessibilityUtils;

import app.daldavik.BrowserInfo;

import app.select.VersionQuery;

import app.util2.SharedState;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public final class BrowserAppChecker {
    /**
     * Starts with the first activity name and may be replaced by resolveBrowser; volatile so
     * readers on other threads see the replacement.
     */
    public volatile BrowserInfo cachedResult;
    public VersionQuery appInfo;
    public final boolean targetFlag;
    public final String[] activityNames;
    public final SharedState[] replacements;
    public final ClassNameRule[] matchRules;
    public final String packageName;
    public final ClassNameRule[] versionRules;
    public final String label;

    /**
     * Replacements apply in array order, each to the previous result. Only a repeat of the last
     * entry is dropped: adding A twice leaves one A, but A, B, A keeps all three.
     */
    public final void addNormalized(String str, List<String> list) {
        for (SharedState sharedState : this.replacements) {
            str = str.replace((String) sharedState.first, (String) sharedState.second).replaceAll("", "");
        }
        if (AccessibilityUtils.isValidUrl(str)) {
            if (list.isEmpty()) {
                list.add(str);
            } else if (!list.get(list.size() - 1).equals(str)) {
                list.add(str);
            }
        }
    }

    public BrowserAppChecker(String packageName, ClassNameRule[] versionRules, ClassNameRule[] matchRules, SharedState[] replacements, String[] activityNames, boolean enabled, String tag) {
        this.packageName = packageName;
        this.replacements = replacements;
        this.matchRules = matchRules;
        this.versionRules = versionRules;
        this.activityNames = activityNames;
        this.targetFlag = enabled;
        this.label = tag;
        // activityNames needs at least one element, or construction throws
        // ArrayIndexOutOfBoundsException.
        this.cachedResult = new BrowserInfo(packageName, activityNames[0], null, 0, "", tag);
    }

    /**
     * Returns false only when the package lookup fails, with any Throwable counting as not
     * installed. cachedResult then keeps its previous value.
     */
    public final boolean resolveBrowser(PackageManager packageManager) {
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(this.packageName, 0);
        } catch (Throwable unused) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        }
        this.appInfo = new VersionQuery(packageInfo.versionName, 1);
        // With one activity name the default result is kept without probing.
        if (this.activityNames.length > 1) {
            int length = this.activityNames.length;
            int i = 0;
            while (i < length) {
                String activityName = this.activityNames[i];
                Intent intent = new Intent("android.intent.action.VIEW");
                // Each candidate is probed with a VIEW intent for a loopback http URL typed
                // text/html, aimed at the class the alias resolves to.
                intent.setDataAndType(Uri.parse("http://127.0.0.1"), "text/html");
                Intent intent2 = new Intent();
                intent2.setClassName(this.packageName, activityName);
                // Follow an activity alias to the activity it targets.
                String targetActivity = activityName;
                try {
                    ResolveInfo resolveActivity = packageManager.resolveActivity(intent2, PackageManager.MATCH_DEFAULT_ONLY);
                    if (!(resolveActivity == null || resolveActivity.activityInfo == null)) {
                        targetActivity = resolveActivity.activityInfo.targetActivity == null ? activityName : resolveActivity.activityInfo.targetActivity;
                    }
                } catch (Throwable unused2) {
                }
                intent.setClassName(this.packageName, targetActivity);
                intent.putExtra("com.android.browser.application_id", this.packageName);
                try {
                    List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                        // Stores the configured name, not the alias target. The first candidate
                        // that answers wins, and if none does the earlier cachedResult stays.
                        this.cachedResult = new BrowserInfo(this.packageName, activityName, null, 0, "", this.label);
                        break;
                    }
                } catch (Throwable unused3) {
                }
                i++;
            }
        }
        return true;
    }

    public final BrowserInfo selectResult(String eventClassName, String lastClassName) {
        // An empty versionRules array accepts any class names.
        if (this.versionRules.length == 0) {
            return this.cachedResult;
        }
        if (this.appInfo != null) {
            for (ClassNameRule rule : this.versionRules) {
                // Both SDK bounds are inclusive. A rule missing either version bound, or an app
                // with no version name, is skipped.
                if (rule.maxSdk >= Build.VERSION.SDK_INT && rule.minSdk <= Build.VERSION.SDK_INT) {
                    VersionQuery currentVersion = this.appInfo;
                    VersionQuery maxVersion = (VersionQuery) rule.maxVersion;
                    VersionQuery minVersion = (VersionQuery) rule.minVersion;
                    if (!(currentVersion.query == null || maxVersion == null || minVersion == null)) {
                        String maxQuery = maxVersion.query;
                        // An empty bound counts as no limit, and equal versions pass. For example,
                        // with maxQuery equal to the current version, compareVersion gives 0 and
                        // belowMax stays true.
                        boolean belowMax = !((maxQuery.length() != 0) && currentVersion.compareVersion(maxQuery) > 0);
                        String minQuery = minVersion.query;
                        boolean aboveMin = !((minQuery.length() != 0) && currentVersion.compareVersion(minQuery) < 0);
                        if (belowMax && aboveMin && eventClassName.contains((String) rule.pattern)) {
                            return this.cachedResult;
                        }
                    }
                }
            }
        }
        // Match rules need the pattern in both the event class name and the last class name, plus
        // the SDK range.
        for (ClassNameRule rule : this.matchRules) {
            if (eventClassName.contains((String) rule.pattern) && lastClassName.contains((String) rule.pattern) && rule.maxSdk >= Build.VERSION.SDK_INT && rule.minSdk <= Build.VERSION.SDK_INT) {
                return this.cachedResult;
            }
        }
        return null;
    }
}
