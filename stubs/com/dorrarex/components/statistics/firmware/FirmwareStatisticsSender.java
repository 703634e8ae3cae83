// Stand-in for the native sender of firmware statistics to the cloud reputation service (KSN), which no registry serves: the report goes to the local KSN outbox.
package com.dorrarex.components.statistics.firmware;

import com.dorrarex.components.statistics.KsnOutbox;

public final class FirmwareStatisticsSender {
    private FirmwareStatisticsSender() {
    }

    public static boolean send(FirmwareStatistic statistic, long sessionHandle) {
        return statistic != null && KsnOutbox.write("firmware", sessionHandle, statistic);
    }
}
