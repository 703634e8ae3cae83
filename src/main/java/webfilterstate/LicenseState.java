package webfilterstate;

import app.license.LicenseController;
import com.evvania.licensing.LicensedAction;

import javax.inject.Provider;

import webfilter.WebFilterAgreementInteractor;
import webfilter.WebFilterSettings;

/**
 * The license state as the web filter sees it: the license, the web filter's own switch and its
 * agreement.
 */
public class LicenseState extends app.license.state.LicenseState implements WebFilterAgreementInteractor {
    public final WebFilterSettings webFilterSettings;

    public LicenseState(Provider<? extends LicenseController> licenseProvider, WebFilterSettings webFilterSettings) {
        super(licenseProvider);
        this.webFilterSettings = webFilterSettings;
    }

    /** The license allows web protection. */
    public boolean isWebFilterAllowed() {
        return licenseProvider.get().getLicenseInfo().isActionAllowed(LicensedAction.AntiPhishing);
    }

    @Override
    public boolean isAgreementAccepted() {
        return webFilterSettings.isAgreementAccepted();
    }

    @Override
    public void setAgreementAccepted(boolean accepted) {
        webFilterSettings.setAgreementAccepted(accepted);
    }
}
