/*
 * License request that only carries an admin-kit command: its description is the command's
 * activation code, and executing it always throws UnsupportedOperationException, so it must not be
 * run.
 */
package app.license;

import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest.Type;

public final class ActivationInfoTask extends LicenseRequest {
    public final com.evvania.libadminkit.AdminKitCommand activationData;

    public ActivationInfoTask(Type licenseRequest$Type, Reason licenseController$Reason, com.evvania.libadminkit.AdminKitCommand licenseData) {
        super(licenseRequest$Type, licenseController$Reason);
        this.activationData = licenseData;
    }

    @Override
    public final String getDescription() {
        return this.activationData.activationCode;
    }

    @Override
    public final void execute() {
        throw new UnsupportedOperationException();
    }
}
