/*
 * Handles the private key alias chosen from the wizard page's KeyChain prompt.
 */
package unnamed;

import android.security.KeyChainAliasCallback;

import com.dorrarex.components.utils.StringUtils;

final class PrivateKeyAliasCallback implements KeyChainAliasCallback {
    private CertificateWizardPage fragment;

    PrivateKeyAliasCallback(CertificateWizardPage certificateWizardPage) {
        this.fragment = certificateWizardPage;
    }

    @Override
    public final void alias(String name) {
        // An empty or null name, as when nothing is chosen, still clears flag 3 but stores no
        // alias and keeps the wizard on this step.
        boolean isEmpty = StringUtils.isEmpty(name);
        CertificateSettings certificateSettings = (CertificateSettings) Settings2.instance.getSection(19);
        synchronized (CertificateSettings.class) {
            certificateSettings.setValue(3, false);
            if (!isEmpty) {
                certificateSettings.setValue(6, name);
            }
            certificateSettings.save();
        }
        // Advancing happens only after the settings are saved.
        if (!isEmpty) {
            this.fragment.proceedToNextStep();
        }
    }
}
