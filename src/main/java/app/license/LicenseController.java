package app.license;

/**
 * The application's license: what it allows now, and the activation code it was installed with.
 */
public interface LicenseController {
    AlarmSchedule getLicenseInfo();

    /**
     * The activation code saved in the settings or, when none is saved, the one carried in the
     * installed APK's comment; empty when there is neither.
     */
    String getPredefinedActivationCode();
}
