/*
 * Builds a launch intent for a chosen browser and starts it from the services context, adding
 * extra launch flags when the browser's info asks for them. A device model check made once at
 * class load, and a version check for one browser label, decide which flag changes are skipped.
 * Any failure to start the activity is swallowed.
 */
package app.browser;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.antivirus3.LockerReportsTracker;
import app.daldavik.BrowserInfo;

import java.util.Arrays;
import java.util.HashSet;

public class BrowserLauncher extends BaseLauncher {

    /**
     * Set once at class load by an exact match of Build.MODEL against a fixed set of names, so
     * case and spacing must match.
     */
    public static final boolean isExcludedModel;
    
    static {
        HashSet<String> hashSet = new HashSet<String>(Arrays.asList("IQ4403", "IQ453 Quad", "Lenovo K900_ROW", "Lenovo K900", "HTC One", "HTC One X", "ZTE Geek", "Xoom", "GT-N7100"));
        isExcludedModel = hashSet.contains(Build.MODEL);
    }
    
    public BrowserLauncher(AppServices services) {
        super(services);
    }
    
    @Override
    public void open(final String url, final BrowserInfo browserInfo) {
        if (browserInfo == null) {
            return;
        }
        final String activityName = browserInfo.activityName;
        final String packageName = browserInfo.packageName;
        final Intent browserIntent = LockerReportsTracker.createBrowserIntent(packageName, activityName, url);
        // The label is read without a null check, so a BrowserInfo with a null label throws here.
        final boolean equals = browserInfo.label.equals("Xiaomi Browser");
        // Xiaomi Browser 2.4.x is started without the extra launch flags
        boolean isOldXiaomi = false;
        if (equals) {
            final PackageManager packageManager = this.services.context.getPackageManager();
            if (packageManager != null) {
                try {
                    // If the package is not found, isOldXiaomi stays false and the flag handling
                    // below still applies.
                    final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (!TextUtils.isEmpty(packageInfo.versionName) && packageInfo.versionName.startsWith("2.4")) {
                        isOldXiaomi = true;
                    }
                }
                catch (PackageManager.NameNotFoundException cause) {}
            }
        }
        final int flags = browserInfo.flags;
        // Bit 0 of browserInfo.flags turns on the extra flags: flags 3 passes this test, while
        // flags 2 skips every flag change.
        if ((flags & 0x1) == 0x1 && !isOldXiaomi) {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            browserIntent.addFlags(1082130436);
            if (!BrowserLauncher.isExcludedModel && (flags & 0x1) == 0x1 && !packageName.equals("com.asus.browser")) {
                packageName.equals("com.android.browser");
                // Clears the bits that are zero in the mask from the flags added above, except on
                // the listed models and for com.asus.browser.
                browserIntent.setFlags(browserIntent.getFlags() & -4194305);
            }
        }
        try {
            this.services.context.startActivity(browserIntent);
        }
        catch (Exception ex) {}
    }
}
