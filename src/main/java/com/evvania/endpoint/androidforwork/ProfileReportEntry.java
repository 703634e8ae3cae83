/*
 * Immutable report item pairing a name with a long timestamp, both fixed in the constructor.
 */
package com.evvania.endpoint.androidforwork;

public final class ProfileReportEntry implements ProfileReportItem {
    public final String name;
    public final long timestamp;

    public ProfileReportEntry(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
