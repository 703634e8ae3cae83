package com.evvania.kmsshared;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The part of the online help address that selects the help for this version of the app.
 */
public final class HelpUrlInfo {
    private HelpUrlInfo() {
    }

    /**
     * The app's version name, or an empty string when it can't be read.
     */
    public static String getUrlParameter() {
        Context context = KMSApplication.appContext;
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
