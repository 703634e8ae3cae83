// Stand-in for the vendor's SDK health service behind the native library (cloud, no registry serves it): with no service to ask, the status is NoInfo and no newer version or download address is known.
package com.dorrarex.components.healthcare;

public final class HealthcareService {
    private String url;
    private String version;

    public HealthcareStatusType checkStatus(String clientUserIdHash, String hardwareIdHash, String model,
                                            String firmwareVersion, String appVersion, long sessionHandle) {
        url = null;
        version = appVersion;
        return HealthcareStatusType.NoInfo;
    }

    /** Where the update is, after a check that reported one. */
    public String getUrl() {
        return url;
    }

    /** The newest version known after the last check. */
    public String getVersion() {
        return version;
    }
}
