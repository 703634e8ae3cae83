package com.norsavia.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Told when an application is installed, updated or removed.
 */
public interface AppInstallationListner {

    void onAppInstalled(Context context, PackageInfo packageInfo);

    void onAppReplaced(Context context, PackageInfo packageInfo);

    void onAppRemoved(Context context, String packageName);
}
