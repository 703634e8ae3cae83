// Stand-in for a part of Firebase Crashlytics (its settings request is not public in the served library): what the app tells the Crashlytics settings service about itself.
package crashsettings;

public final class SettingsRequest {
    public final String googleAppId;
    public final String deviceModel;
    public final String osBuildVersion;
    public final String osDisplayVersion;
    /** Gives the install ids; the settings code reads it as its id manager. */
    public final Object installIdProvider;
    public final String instanceId;
    public final String displayVersion;
    public final String buildVersion;
    /** Where the app was installed from, as Crashlytics numbers it. */
    public final int source;

    public SettingsRequest(String googleAppId, String deviceModel, String osBuildVersion, String osDisplayVersion,
            Object installIdProvider, String instanceId, String displayVersion, String buildVersion, int source) {
        this.googleAppId = googleAppId;
        this.deviceModel = deviceModel;
        this.osBuildVersion = osBuildVersion;
        this.osDisplayVersion = osDisplayVersion;
        this.installIdProvider = installIdProvider;
        this.instanceId = instanceId;
        this.displayVersion = displayVersion;
        this.buildVersion = buildVersion;
        this.source = source;
    }
}
