// Stand-in for the native sender of on-access scan statistics to the cloud reputation service (KSN), which no registry serves: the report goes to the local KSN outbox.
package com.dorrarex.components.statistics.oas;

import com.dorrarex.components.statistics.KsnOutbox;

public final class OasStatisticsSender {

    /** What found the object being reported. */
    public enum OasStatisticsRecordType {
        Signature,
        Heuristic,
        Cloud
    }

    private OasStatisticsSender() {
    }

    public static boolean send(String file, String info, boolean silent, int recordId,
                               OasStatisticsRecordType type, long sessionHandle) {
        return KsnOutbox.write("oas", sessionHandle, file, info, silent, recordId, type);
    }
}
