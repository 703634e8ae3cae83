package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Puts the licence of the features asked for by number (the anti-theft commands, SIM watch) where
 * a successful activation leaves it (ActivationResultTask): a commercial licence, a year ahead, in
 * the enterprise settings; then applies it as the licence alarm does. The licence-server stand-in
 * keeps refusing.
 */
public final class EeLicence {

    private EeLicence() {
    }

    public static void activate() {
        store("AAAA1-BBBB2-CCCC3-DDDD4", 1, System.currentTimeMillis(), 365);
    }

    /** The built-in trial that the start hands a new device, run out: no feature is licensed. */
    public static void trialEnded() {
        store(null, 2, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10), 3);
    }

    private static void store(String serial, int type, long start, int days) {
        EnterpriseSettings enterprise = (EnterpriseSettings) Settings2.instance.getSection(11);
        LicenseInfo2 licence = new LicenseInfo2();
        if (serial != null) {
            licence.serial = serial;
        }
        licence.licenseType = type;
        licence.currentTime = start;
        licence.trialEnd = start + TimeUnit.DAYS.toMillis(days);
        licence.graceDays = days;
        LicenseDelayCalculator.saveLicense(enterprise, licence);
        enterprise.save();
        AppContext.getEventRouter().applyLicense();
    }
}
