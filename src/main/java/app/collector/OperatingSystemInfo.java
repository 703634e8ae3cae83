package app.collector;

/**
 * The operating system a crash report was made on: platform code, release, build and whether the
 * device is rooted.
 */
public final class OperatingSystemInfo {
    public final Integer platform;
    public final String version;
    public final String buildVersion;
    public final Boolean jailbroken;

    public OperatingSystemInfo(Integer platform, String version, String buildVersion, Boolean jailbroken) {
        this.platform = platform;
        this.version = version;
        this.buildVersion = buildVersion;
        this.jailbroken = jailbroken;
    }

    @Override
    public String toString() {
        return "OperatingSystem{platform=" + platform + ", version=" + version + ", buildVersion="
                + buildVersion + ", jailbroken=" + jailbroken + "}";
    }
}
