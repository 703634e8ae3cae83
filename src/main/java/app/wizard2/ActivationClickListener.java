/*
 * Routes clicks from the license activation page's buttons by a kind code. Kind 0 and any unknown
 * code advance the wizard. Kind 1 opens network settings and reveals the retry button.
 */
package app.wizard2;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.wizard.AccessibilitySettingsHelper;

public final class ActivationClickListener implements View.OnClickListener {
    public final int kind;
    public final LicenseActivationPage page;

    public ActivationClickListener(LicenseActivationPage licenseActivationPage, int i) {
        this.kind = i;
        this.page = licenseActivationPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.page.goNext();
                return;
            case 1:
                LicenseActivationPage licenseActivationPage = this.page;
                AccessibilitySettingsHelper.openNetworkSettings(licenseActivationPage.fragment.requireActivity());
                // Value 0 is View.VISIBLE, so the retry button is shown when the user comes back
                // from the settings screen.
                licenseActivationPage.retryButton.setVisibility(0);
                return;
            default:
                this.page.goNext();
                return;
        }
    }
}
