/*
 * Runnable steps for the license activation page, chosen by kind. Kind 0 looks up the predefined
 * activation code and posts it back to the primary executor. Kind 1 enables the retry button only
 * when the network is available. Kind 2 dismisses the progress dialog and advances, and any other
 * kind shows the progress dialog.
 */
package app.wizard2;

import androidx.fragment.app.Fragment;

import app.antivirus2.UiUtils;
import app.license.LicenseManager;

import com.evvania.endpoint.appfiltering.TaskRunnable;
import com.evvania.kmsshared.NetworkAvailabilityChecker;

public final class WizardStepTask implements Runnable {
    public final int kind;
    public final LicenseActivationPage page;

    public WizardStepTask(LicenseActivationPage licenseActivationPage, int i) {
        this.kind = i;
        this.page = licenseActivationPage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LicenseActivationPage licenseActivationPage = this.page;
        switch (this.kind) {
            case 0:
                // onResume starts kind 0 on the secondary executor, so this lookup stays off the
                // primary one.
                String activationCode = ((LicenseManager) licenseActivationPage.licenseManager).getPredefinedActivationCode();
                licenseActivationPage.taskExecutor.executeOnPrimary(new TaskRunnable(18, licenseActivationPage, activationCode));
                return;
            case 1:
                licenseActivationPage.retryButton.setEnabled(((NetworkAvailabilityChecker) licenseActivationPage.connectivityState).isNetworkAvailable());
                return;
            case 2:
                // Dismissal uses tag "u", which matches the show calls below and in
                // activateLicense.
                UiUtils.dismissDialog(licenseActivationPage.fragment.getParentFragmentManager(), "u");
                licenseActivationPage.goNext();
                return;
            default:
                UiUtils.showDialog(licenseActivationPage.fragment.getParentFragmentManager(), "u", LicenseWizardDialog.class);
                return;
        }
    }
}
