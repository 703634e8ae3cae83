package com.dorrarex.components.ksncontrol.statistics;

/**
 * Kinds of statistics the cloud (KSN) may ask the app to send; each one is switched on or off by
 * the cloud's configuration.
 */
public enum KsnStatisticType {
    /** The popularity record of a newly installed application. */
    WLIP,
    /** The batched popularity records of the installed applications. */
    WLIPS
}
