package app.license;

import com.evvania.endpoint.license.LicenseData;
import com.evvania.licensing.LicenseController.Reason;

/**
 * Checks a trial or undefined license with the license service, once it is this task's turn. A
 * check planned for a license that has changed since is dropped: the change planned its own.
 */
public final class LicenseCheckTask implements Runnable {
    public final LicenseChecker checker;
    public final String stateKey;
    public final LicenseData license;
    public final Reason reason;
    public final int attempt;

    public LicenseCheckTask(LicenseChecker checker, String stateKey, LicenseData license, Reason reason, int attempt) {
        this.checker = checker;
        this.stateKey = stateKey;
        this.license = license;
        this.reason = reason;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        String currentKey = new LicenseStateProviderImpl(checker.licenseSource).getStateKey();
        if (!currentKey.equals(stateKey)) {
            return;
        }
        ((LicenseManager) checker.licenseManagerProvider.get()).requestLicenseRefresh(reason);
    }
}
