// Stand-in for the cloud information queries of the AV SDK's native KSN client (the cloud reputation service, which no registry serves): with no cloud, the cloud engine (CES) version and the count of known mobile threats are unknown, reported as 0.
package com.dorrarex.components.cloudinfo;

public final class CloudInfoService {
    /** The version of the cloud engine the session is connected to; 0 when unknown. */
    public static long getCesVersion(long sessionHandle) {
        return 0L;
    }

    /** How many mobile threats the cloud knows of; 0 when unknown. */
    public long getMobileThreatsCount() {
        return 0L;
    }
}
