/*
 * Decides, during a license check, whether to queue follow-up work. It loads the stored license
 * and reads whether a commercial license was ever used. When the device is not the work profile
 * owner, it may hand a TaskRunnable carrying itself, the license and the reason to the primary
 * executor. Several fields are not read here; ScheduledLicenseTask reads settings and both
 * providers when its target is a LicenseChecker.
 */
package app.license;

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.license.LicenseRepository;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseType;

import app.concurrency.ExecutorPair;
import app.dispatch2.TaskRunnable;
import app.providers.BackgroundExecutor;
import javax.inject.Provider;

public final class LicenseChecker {
    public final BackgroundExecutor backgroundExecutor;
    public final Provider endpointProvider;
    public final Provider licenseManagerProvider;
    public final LicenseRepository licenseSource;
    public final ExecutorPair scheduler;
    public final SettingsProvider settings;
    public final WorkProfileInfoProvider workMode;

    public LicenseChecker(SettingsProvider settingsProvider, Provider provider, LicenseRepository licenseRepository, Provider provider2, BackgroundExecutor backgroundExecutor, WorkProfileInfoProvider workProfileInfoProvider, ExecutorPair executorPair) {
        this.settings = settingsProvider;
        this.licenseManagerProvider = provider;
        this.licenseSource = licenseRepository;
        this.endpointProvider = provider2;
        this.backgroundExecutor = backgroundExecutor;
        this.workMode = workProfileInfoProvider;
        this.scheduler = executorPair;
    }

    public final void checkLicense(Reason reason) {
        // The repository is cast to LicenseStorage, so any other LicenseRepository implementation
        // fails here with ClassCastException.
        LicenseData loadLicense = ((LicenseStorage) this.licenseSource).getLicense();
        boolean isCommercialLicenseUsedAtLeastOnce = this.settings.getLicenseSettings().isCommercialLicenseUsedAtLeastOnce();
        if (!this.workMode.isProfileOwner()) {
            LicenseType licenseType = loadLicense.licenseType;
            // Work is queued for a Trial license, or for an Undefined one only while no commercial
            // license has ever been used. For example, an Undefined license after a commercial one
            // was used queues nothing, and a Commercial license never queues anything.
            if (licenseType == LicenseType.Trial || (licenseType == LicenseType.Undefined && !isCommercialLicenseUsedAtLeastOnce)) {
                this.scheduler.executeOnPrimary(new TaskRunnable(this, 2, loadLicense, reason));
            }
        }
    }
}
