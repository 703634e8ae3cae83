package unnamed;

/**
 * The device part (devInfo) of the application info sent to the administration server: the
 * presumed host name and group, the operating system and the device.
 */
public final class AppInfoData {
    /** Presumed host name. */
    public String productName;
    /** Presumed administration group. */
    public String productVersion;
    /** Operating system type. */
    public int majorVersion;
    public int minorVersion;
    public int buildNumber;
    /** Manufacturer. */
    public String osVersion;
    /** Operating system name. */
    public String deviceModel;
    /** Operating system version. */
    public String deviceName;
    /** Memory size. */
    public int timestamp;
    /** Processor family. */
    public String language;
    /** System name. */
    public String countryCode;
    /** System type. */
    public String timezone;
}
