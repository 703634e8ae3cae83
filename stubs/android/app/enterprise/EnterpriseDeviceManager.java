// Stand-in for the Samsung enterprise SDK's EnterpriseDeviceManager (the "enterprise_policy"
// system service of Samsung devices, not served): it reports the enterprise SDK level the device
// supports.
package android.app.enterprise;

public class EnterpriseDeviceManager {
    /** Enterprise SDK levels, oldest first. */
    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_NONE,
        ENTERPRISE_SDK_VERSION_2,
        ENTERPRISE_SDK_VERSION_2_1,
        ENTERPRISE_SDK_VERSION_2_2,
        ENTERPRISE_SDK_VERSION_3,
        ENTERPRISE_SDK_VERSION_4,
        ENTERPRISE_SDK_VERSION_4_0_1,
        ENTERPRISE_SDK_VERSION_4_1,
        ENTERPRISE_SDK_VERSION_5
    }

    private final EnterpriseSdkVersion sdkVersion;

    public EnterpriseDeviceManager(EnterpriseSdkVersion sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return sdkVersion;
    }
}
