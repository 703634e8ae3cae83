// Stand-in for the native KSN request manager of the AV SDK (the cloud reputation service's client library, which no registry serves): it holds the statistics switches the cloud configuration would set, none of which is on without a cloud, and the OS version reported to it.
package com.dorrarex.components.ksncontrol;

import android.content.pm.PackageInfo;

import com.dorrarex.components.ksncontrol.statistics.KsnStatisticType;

import java.util.EnumSet;
import java.util.Set;

public final class KsnRequestsManager {
    private static final KsnRequestsManager INSTANCE = new KsnRequestsManager();

    private final Set<KsnStatisticType> enabledByCloud = EnumSet.noneOf(KsnStatisticType.class);
    private volatile int[] osVersion = {0, 0, 0};

    private KsnRequestsManager() {
    }

    public static KsnRequestsManager getInstance() {
        return INSTANCE;
    }

    /** Whether the cloud configuration of the given KSN session asks for this statistic. */
    public synchronized boolean isKsnStatisticEnabled(long ksnHandle, KsnStatisticType type) {
        return ksnHandle != 0 && enabledByCloud.contains(type);
    }

    /** Records the OS version that goes with the session's statistics. */
    public void setOsInfoStatistics(long ksnHandle, int major, int minor, int patch) {
        osVersion = new int[]{major, minor, patch};
    }

    public int[] getOsInfoStatistics() {
        return osVersion.clone();
    }

    /** "package versionName (versionCode)", the name under which a package is reported. */
    public static String getPackageStringForStatistics(PackageInfo packageInfo) {
        StringBuilder result = new StringBuilder(packageInfo.packageName);
        if (packageInfo.versionName != null) {
            result.append(' ').append(packageInfo.versionName);
        }
        result.append(" (").append(packageInfo.versionCode).append(')');
        return result.toString();
    }
}
