/*
 * Runs a token activation for a license controller and then records what it produced. execute
 * first runs an ActivationTask with the controller's event handler, the token and an empty string.
 * It then inspects the ActivationResult held in the controller's settings field. A success is
 * copied into a LicenseInfo2 and saved into the enterprise settings section; a failure is reported
 * with a localized error text. The field is set back to null at the end in every case.
 */
package unnamed;

import com.evvania.kmsshared.reports.Reports;

/**
 * Token activation task.
 */
final class ActivationResultTask extends BaseLicenseTask {
    /**
     * Flag stored with the saved license info.
     */
    private boolean notify;

    private LicenseController owner;

    private String token;

    /**
     * Constructor.
     *
     * @param licenseController the license manager
     * @param str               token string.
     * @param flag              flag stored with the saved license info.
     */
    ActivationResultTask(LicenseController licenseController, String str, boolean flag) {
        owner = licenseController;
        token = str;
        notify = flag;
    }

    /**
     * Execute the task.
     */
    @Override
    public final void execute() {
        LicenseController licenseController = owner;
        String str = token;
        // execute is called directly here rather than submitted to the task pool, so the result
        // checks below run on this same thread after it returns.
        new ActivationTask(licenseController.eventHandler, licenseController, str, "").execute();
        EnterpriseSettings enterpriseSettings;
        if (owner.settings != null) {
            enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
            if (owner.settings.success) {
                LicenseState licenseState = owner.settings.licenseState;
                LicenseInfo2 licenseInfo = new LicenseInfo2();
                String key = licenseState.getLicenseKey();
                // A missing license key becomes an empty serial, so the saved serial is never
                // null.
                if (key == null) {
                    licenseInfo.serial = "";
                } else {
                    licenseInfo.serial = key;
                }
                licenseInfo.trialEnd = licenseState.getStartDate();
                licenseInfo.licenseType = licenseState.getTicketCode();
                licenseInfo.graceDays = licenseState.getRemainingDays();
                licenseInfo.flag = notify;
                licenseInfo.currentTime = AppUtils.getLatestTime();
                LicenseDelayCalculator.saveLicense(enterpriseSettings, licenseInfo);
            } else {
                // The result's error code is mapped to a string resource id, and the resolved text
                // is added as report 49.
                Reports.add(49, owner.context.getString(ActivationErrorMessages.getErrorMessageResId(owner.settings.code)));
            }

            // Saved on both branches, although only the success branch writes into the section
            // here.
            enterpriseSettings.save();
        }
        // Cleared even when no result was present, so the next check does not pick up this run's
        // result again.
        owner.settings = null;
    }
}
