package com.norsavia.wifi.impl;

import androidx.annotation.NonNull;

/**
 * Used to ignore some packets, meaning, that we don't want them to be sent or saved (depends on implementation)
 */
public interface PacketFilter {
    /**
     * Callers in WifiStatsTracker ignore the returned value.
     */
    boolean accept(@NonNull StatPacket statPacket);
}
