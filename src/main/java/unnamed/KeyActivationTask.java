package unnamed;

import com.evvania.kmsshared.reports.Reports;

/**
 * Key activation task: activates the licence key of the client record (its serial, held in the
 * record's name) through the activation service, as token activation does with a token, and
 * stores the resulting licence information.
 */
final class KeyActivationTask extends BaseLicenseTask {
    /**
     * Flag stored with the saved license info.
     */
    private final boolean notify;

    private final LicenseController owner;

    private final ClientRecord clientRecord;

    KeyActivationTask(LicenseController licenseController, boolean flag, ClientRecord clientRecord) {
        this.owner = licenseController;
        this.notify = flag;
        this.clientRecord = clientRecord;
    }

    @Override
    public final void execute() {
        String key = clientRecord.name == null ? "" : clientRecord.name;
        new ActivationTask(owner.eventHandler, owner, key, "").execute();
        if (owner.settings != null) {
            EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
            if (owner.settings.success) {
                LicenseState licenseState = owner.settings.licenseState;
                LicenseInfo2 licenseInfo = new LicenseInfo2();
                String serial = licenseState.getLicenseKey();
                licenseInfo.serial = serial == null ? "" : serial;
                licenseInfo.trialEnd = licenseState.getStartDate();
                licenseInfo.licenseType = licenseState.getTicketCode();
                licenseInfo.graceDays = licenseState.getRemainingDays();
                licenseInfo.flag = notify;
                licenseInfo.currentTime = AppUtils.getLatestTime();
                LicenseDelayCalculator.saveLicense(enterpriseSettings, licenseInfo);
            } else {
                Reports.add(49, owner.context.getString(ActivationErrorMessages.getErrorMessageResId(owner.settings.code)));
            }
            enterpriseSettings.save();
        }
        owner.settings = null;
    }
}
