package com.norsavia.featureusagestatistics;

/**
 * Feature usage events. The ordinal is the event id sent with the statistics.
 */
public enum EventName {
    IsAppMonitorUsed,
    IsAppMonitorEnabled,
    IsWebFilterUsed,
    IsWebFilterEnabled,
    IsRootDetectorUsed,
    LastAvBasesUpdateTimeInMs,
    LicenseExpirationTimeInMs
}
