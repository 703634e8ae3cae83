package webfilterstate;

import app.features.FeatureGate;
import app.license.LicenseController;
import com.evvania.licensing.LicensedAction;

import javax.inject.Provider;

import webfilter.WebFilterSettings;

/**
 * The license state as the web filter sees it: the license, the web filter's own switch and its
 * agreement, which come from the settings it is given.
 */
public class LicenseState extends app.license.state.LicenseState implements WebFilterSettings, FeatureGate {
    public final WebFilterSettings webFilterSettings;

    public LicenseState(Provider<? extends LicenseController> licenseProvider, WebFilterSettings webFilterSettings) {
        super(licenseProvider);
        this.webFilterSettings = webFilterSettings;
    }

    /** The license allows web protection. */
    public boolean isWebFilterAllowed() {
        return licenseProvider.get().getLicenseInfo().isActionAllowed(LicensedAction.AntiPhishing);
    }

    /** The web filter may be switched on: the license allows web protection. */
    @Override
    public boolean isAllowed() {
        return isWebFilterAllowed();
    }

    @Override
    public boolean isAgreementAccepted() {
        return webFilterSettings.isAgreementAccepted();
    }

    @Override
    public void setAgreementAccepted(boolean accepted) {
        webFilterSettings.setAgreementAccepted(accepted);
    }

    @Override
    public boolean isWebFilterEnabled() {
        return webFilterSettings.isWebFilterEnabled();
    }

    @Override
    public boolean isWebFilterEnabledByUser() {
        return webFilterSettings.isWebFilterEnabledByUser();
    }
}
