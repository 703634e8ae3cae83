package com.evvania.kmsshared.alarmscheduler;

import com.evvania.kmsshared.reports.Reports;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.EnterpriseSettings;
import unnamed.LicenseDelayCalculator;
import unnamed.Settings2;

public class EeLicenseScheduler extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;

    public EeLicenseScheduler() {
        LicenseDelayCalculator delayCalculator = LicenseDelayCalculator.create();
        int delayMinutes = delayCalculator.calculateDelayMinutes2();
        // A non-positive delay retries in 1440 minutes, one day, and that retry is not run if
        // missed.
        if (delayMinutes <= 0) {
            setEventData(1440);
        } else {
            mRunIfMissed = true;
            setEventData(delayMinutes);
        }
    }

    @Override
    public void onStartEvent() {
        LicenseDelayCalculator delayCalculator = LicenseDelayCalculator.create();
        boolean isExpiringSoon = delayCalculator.getDaysLeft() <= 7;
        boolean isLicenseInvalid = delayCalculator.license != null ?
                !AppUtils.isValid(delayCalculator.license.getState()) : true;

        // Report 11 is sent only when the license is invalid or missing. Expiry within 7 days
        // alone sends nothing, but applyLicense runs in every case.
        if (isExpiringSoon || isLicenseInvalid) {
            boolean isInvalid = delayCalculator.license != null ?
                    !AppUtils.isValid(delayCalculator.license.getState()) : true;
            if (isInvalid) {
                EnterpriseSettings enterpriseSection = (EnterpriseSettings) Settings2.instance
                        .getSection(11);
                boolean licenseInvalid = (Boolean) enterpriseSection
                        .getValue(22);
                // The report is sent only while setting 22 is false; it is set true and saved
                // right after.
                if (!licenseInvalid) {
                    Reports.add(11);
                    enterpriseSection.setValue(22, Boolean.valueOf(true));
                    enterpriseSection.save();
                }

            }
        }
        AppContext.getEventRouter().applyLicense();
    }
}
