package com.norsavia.internal.cloudrequests;

/**
 * Kinds of statistics sent to the cloud (KSN), each allowed or not by the user's agreements.
 */
public enum CloudStatisticType {
    APCLOUD,
    FIRMWARE,
    OAS,
    P2P,
    RAW,
    WAV,
    WIFI,
    WLIP,
    WLIPS,
    OVERLAP,
    KSNQ_2,
    LIN
}
