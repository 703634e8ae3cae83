package com.evvania.endpoint.license;

import app.license.LicenseInfo;
import app.license.AlarmSchedule;

import app.time.DateProvider;
import app.clock.SettingsProvider2;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseSubscriptionState;
import com.evvania.licensing.LicenseType;
import com.evvania.licensing.LicensedAction;

/**
 * License view backed by one calculator. Blocked, auto-renew, active and unlimited are always
 * false, and the subscription state is always NotDefined.
 */
public final class EeLicenseInfo implements AlarmSchedule {
    public final LicenseExpiryCalculator calculator;

    @Override
    public final boolean isBlocked() {
        return false;
    }

    /**
     * Reads the license data without a null check, unlike the getters that fall back.
     */
    public final int getExtraDays() {
        return this.calculator.licenseData.extraDays;
    }

    @Override
    public final int getExtensionDays() {
        return this.calculator.licenseData.extensionDays;
    }

    public EeLicenseInfo(LicenseData licenseData, DateProvider dateProvider, SettingsProvider2 timeHelper) {
        this.calculator = new LicenseExpiryCalculator(licenseData, dateProvider, timeHelper);
    }

    @Override
    public final LicenseType getLicenseType() {
        LicenseData licenseData = this.calculator.licenseData;
        return licenseData != null ? licenseData.licenseType : LicenseType.Undefined;
    }

    @Override
    public final long getStartTime() {
        LicenseData licenseData = this.calculator.licenseData;
        if (licenseData != null) {
            return licenseData.startTime;
        }
        return 0;
    }

    @Override
    public final int getWarningLevel() {
        // The warning level is just the days left.
        return getDaysLeft();
    }

    @Override
    public final int getDaysLeft() {
        return this.calculator.getDaysLeft();
    }

    @Override
    public final boolean isExpired() {
        // Expired once a stored license no longer works in full; with none there is nothing to expire.
        return getLicenseType() != LicenseType.Undefined && !this.calculator.refreshTimer.isSubscribed();
    }

    @Override
    public final boolean isCancelled() {
        // Missing license data counts as cancelled.
        return this.calculator.licenseData == null || this.calculator.licenseData.isExpired(this.calculator.dateProvider, this.calculator.timeHelper);
    }

    @Override
    public final LicenseFunctionalState getFunctionalState() {
        return LicenseFunctionalState.getByLicenseState(this.calculator.refreshTimer);
    }

    @Override
    public final boolean isActionAllowed(LicensedAction licensedAction) {
        return licensedAction.isAllowed(getFunctionalState());
    }

    @Override
    public final boolean isAutoRenew() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final LicenseSubscriptionState getSubscriptionState() {
        return LicenseSubscriptionState.NotDefined;
    }

    @Override
    public final long getExpirationTime() {
        return this.calculator.getExpirationMillis();
    }

    @Override
    public final int getLicenseDuration() {
        // Reports the days remaining, not the total license length.
        return this.calculator.getDaysLeft();
    }

    @Override
    public final boolean isScheduled() {
        // Only trial licenses report as scheduled.
        return this.calculator.licenseData.licenseType == LicenseType.Trial;
    }

    @Override
    public final AlarmEvent createDefaultAlarmEvent() {
        return AlarmEvent.EMPTY;
    }

    @Override
    public final AlarmEvent createAlarmEvent() {
        // The no-argument constructor computes the delay and schedules at once.
        return new EeLicenseScheduler();
    }

    @Override
    public final AlarmEvent createAlarmEventFor(boolean flag) {
        // Returns EMPTY whatever the flag is.
        return AlarmEvent.EMPTY;
    }

    @Override
    public final boolean isAlarmEnabled() {
        return getExtraDays() > 4;
    }

    @Override
    public final long getEndTime() {
        return this.calculator.getExpirationMillis();
    }

    @Override
    public final String getLicenseKey() {
        String str;
        LicenseData licenseData = this.calculator.licenseData;
        if (licenseData != null) {
            str = licenseData.licenseKey;
        } else {
            // Without license data the key is an empty string rather than null.
            str = "";
        }
        return str.toString();
    }

    @Override
    public final boolean isUnlimited() {
        return false;
    }

    @Override
    public final LicenseInfo getLicenseInfo() {
        // Returns the calculator's dispatcher, the same object that backs getFunctionalState.
        return this.calculator.refreshTimer;
    }
}
