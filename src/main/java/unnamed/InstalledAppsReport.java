/*
 * Reports the installed application list when a restrictions setting enables it and the list
 * differs from the last report. It reads the flag and the saved hash from restriction section 14
 * and describes each installed app with a localized format. It then compares the list's hashCode
 * with the stored hash. On a change it adds the list in chunks as reports of type 42, then stores
 * the new hash and saves the section.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.reports.Reports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InstalledAppsReport {
    /**
     * Read once at class load. describeApp fills it with the label, the version and the package
     * name, in that order.
     */
    private static final String appDescriptionFormat = KMSApplication.appContext.getString(com.evvania.R.string.str_event_details_app_list_item);

    public static void reportInstalledApps() {
        boolean reportEnabled;
        int savedHash;
        RestrictionsSettings restrictionsSettings = (RestrictionsSettings) Settings2.instance.getSection(14);
        // Both values are read under the same class lock that guards the later write of the hash.
        synchronized (RestrictionsSettings.class) {
            reportEnabled = ((Boolean) restrictionsSettings.getValue(9)).booleanValue();
            savedHash = ((Integer) restrictionsSettings.getValue(10)).intValue();
        }
        if (reportEnabled) {
            PackageManager packageManager = KMSApplication.appContext.getPackageManager();
            List installedApplications = packageManager.getInstalledApplications(0);
            List arrayList = new ArrayList(installedApplications.size());
            Iterator it = installedApplications.iterator();
            while (it.hasNext()) {
                arrayList.add(describeApp(packageManager, (ApplicationInfo) it.next()));
            }
            // List.hashCode depends on order, so the same apps returned in a different order count
            // as a change. Two different lists with equal hashes would produce no report.
            int hashCode = arrayList.hashCode();
            // Report only when the list of installed apps has changed
            if (savedHash != hashCode) {
                // StringUtils.splitStringList splits the descriptions using 1000 as its limit, and
                // each resulting string becomes one report.
                Iterator chunks = StringUtils.splitStringList(arrayList, 1000).iterator();
                while (chunks.hasNext()) {
                    String chunk = (String) chunks.next();
                    Reports.add(42, chunk);
                    KMSLog.log("Added APP_LIST_REPORT event: " + chunk);
                }
                // The hash is stored only after every chunk has been added. If adding fails, the
                // old hash stays and the next run reports again.
                synchronized (RestrictionsSettings.class) {
                    restrictionsSettings.setValue(10, Integer.valueOf(hashCode));
                    restrictionsSettings.save();
                }
            }
        }
    }

    private static String describeApp(PackageManager packageManager, ApplicationInfo applicationInfo) {
        String label = packageManager.getApplicationLabel(applicationInfo).toString();
        String packageName = applicationInfo.packageName;
        String versionName = null;
        // A missing package only loses its version. The app is still listed, with version unknown.
        try {
            versionName = packageManager.getPackageInfo(applicationInfo.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            KMSLog.warn("Unable to get package " + applicationInfo.packageName + " info");
        }
        String version;
        if (StringUtils.isBlank(versionName)) {
            version = "unknown";
        } else {
            version = versionName;
        }
        return String.format(appDescriptionFormat, new Object[]{label, version, packageName});
    }
}
