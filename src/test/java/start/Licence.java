package start;

import app.core3.ApplicationComponent;
import app.license.LicenseManager;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.license.LicenseExpiryCalculator;
import com.evvania.licensing.LicenseType;

import java.util.concurrent.TimeUnit;

/**
 * Puts the licence where a successful activation leaves it: a commercial licence, a year ahead
 * unless told otherwise, stored as the activation stores it, then the licence state updated. The licence-server stand-in
 * keeps refusing.
 */
public final class Licence {

    private Licence() {
    }

    public static void activate() {
        activate(TimeUnit.DAYS.toMillis(365));
    }

    /** A commercial licence that expires after the given time (before now when negative). */
    public static void activate(long expiresIn) {
        ApplicationComponent component = KisMainIntents.appComponent;
        LicenseData licence = new LicenseData();
        licence.licenseType = LicenseType.Commercial;
        licence.licenseKey = "ABCDE12345";
        licence.productName = "";
        licence.startTime = System.currentTimeMillis();
        licence.expirationTime = licence.startTime + expiresIn;
        LicenseExpiryCalculator.applyLicense(component.settingsProviderProvider.get().getAdministrationSettings(),
                component.getLicenseRepository(), licence);
        ((LicenseManager) component.licenseController.get()).updateLicenseState();
    }
}
