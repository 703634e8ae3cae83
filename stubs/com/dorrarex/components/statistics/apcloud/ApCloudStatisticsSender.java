// Stand-in for the native sender of AP-cloud URL statistics to the cloud reputation service (KSN), which no registry serves: the report goes to the local KSN outbox.
package com.dorrarex.components.statistics.apcloud;

import com.dorrarex.components.statistics.KsnOutbox;

public final class ApCloudStatisticsSender {
    private ApCloudStatisticsSender() {
    }

    public static boolean send(String osVersion, String url, byte[] ip, String appFileName, long sessionHandle) {
        return url != null && KsnOutbox.write("apcloud", sessionHandle, osVersion, url, ip, appFileName);
    }
}
