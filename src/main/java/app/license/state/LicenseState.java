package app.license.state;

import app.license.LicenseController;
import app.license.LicenseStatus;
import com.evvania.licensing.LicenseFunctionalState;

import javax.inject.Provider;

/**
 * Whether the application runs under a license, read from the license controller each time.
 */
public class LicenseState implements app.state.AppState {
    public final Provider<? extends LicenseController> licenseProvider;

    public LicenseState(Provider<? extends LicenseController> licenseProvider) {
        this.licenseProvider = licenseProvider;
    }

    private LicenseStatus status() {
        return licenseProvider.get().getLicenseInfo();
    }

    /**
     * A valid license that has not expired.
     */
    public boolean isLicensed() {
        LicenseStatus status = status();
        return status.getLicenseInfo().isValid() && !status.isExpired();
    }

    public boolean isActive() {
        return status().isActive();
    }

    /**
     * The license runs in a limited or non-functional mode, so protection is not complete.
     */
    public boolean isRestricted() {
        return status().getFunctionalState() != LicenseFunctionalState.Functional;
    }
}
