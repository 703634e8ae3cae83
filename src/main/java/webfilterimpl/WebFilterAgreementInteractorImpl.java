package webfilterimpl;

import app.license.LicenseController;

import javax.inject.Provider;

import webfilter.WebFilterSettings;
import webfilterstate.LicenseState;

/**
 * The web filter agreement. An end-user agreement of the versions that contained the web filter
 * terms also accepts the web filter agreement.
 */
public class WebFilterAgreementInteractorImpl extends LicenseState {

    public WebFilterAgreementInteractorImpl(Provider<? extends LicenseController> licenseProvider, WebFilterSettings webFilterSettings) {
        super(licenseProvider, webFilterSettings);
    }

    public void setEulaAccepted(boolean accepted) {
        setAgreementAccepted(accepted);
    }
}
