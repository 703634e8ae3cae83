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
        EnterpriseSettings enterprise = (EnterpriseSettings) Settings2.instance.getSection(11);
        LicenseInfo2 licence = new LicenseInfo2();
        licence.serial = "AAAA1-BBBB2-CCCC3-DDDD4";
        licence.licenseType = 1;
        licence.currentTime = System.currentTimeMillis();
        licence.trialEnd = licence.currentTime + TimeUnit.DAYS.toMillis(365);
        licence.graceDays = 365;
        LicenseDelayCalculator.saveLicense(enterprise, licence);
        enterprise.save();
        AppContext.getEventRouter().applyLicense();
    }
}
