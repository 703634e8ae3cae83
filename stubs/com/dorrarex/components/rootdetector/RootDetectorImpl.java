// Stand-in for the root-detector component that the anti-virus bases deliver (rootdetector.jar,
// loaded by com.norsavia.rootdetector.impl.RootDetectorImpl from the bases folder), which no build
// of this project has. It judges the device as the component's published signs do: a system
// built with test keys, an su binary in one of the usual places, or an installed root manager.
package com.dorrarex.components.rootdetector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public final class RootDetectorImpl {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/system/bin/failsafe/su", "/system/app/Superuser.apk"};

    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.noshufou.android.su.elite", "com.koushikdutta.superuser", "com.thirdparty.superuser",
            "com.yellowes.su", "com.kingroot.kinguser", "com.kingo.root", "com.zhiqupk.root.global"};

    private RootDetectorImpl() {
    }

    /** The check of the newer component: the system signs and the installed root managers. */
    public static boolean isRoot(Context context) {
        if (isRoot()) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /** The check of the older component: test-keys build tags or an su binary. */
    public static boolean isRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
