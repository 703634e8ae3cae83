package com.norsavia.sdkstatus;

/**
 * Result of asking the health service whether a newer SDK build is available.
 */
public interface SdkStatus {

    SdkStatusType getStatus();

    /**
     * Where the newer build can be had.
     */
    String getUrl();

    /**
     * Version of the newer build.
     */
    String getVersion();
}
