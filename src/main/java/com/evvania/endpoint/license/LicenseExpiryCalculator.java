/*
 * Computes the days remaining, the expiration instant, and the delay before the next expiry check
 * for one license, and owns an EeLicenseState linked back to it. The static helpers load the
 * stored license, saving it back when the settings hold no license string. They also apply a new
 * license by clearing the expiration-reported flag, saving the license, and updating the analytics
 * user properties.
 */
package com.evvania.endpoint.license;

import app.license.LicenseStorage;


import callbacks.StateCallback;

import app.time.DateProvider;

import app.clock.SettingsProvider2;
import app.clock.TimeHelperImpl;

import app.di.ComponentHolder;

import strings.StringUtil;

import com.evvania.analytics.application.actions.Analytics;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicenseType;

import java.util.concurrent.TimeUnit;

public final class LicenseExpiryCalculator {
    public static final int NO_DAYS = 0;
    public final LicenseData licenseData;
    public final EeLicenseState refreshTimer;
    public final DateProvider dateProvider;
    public final SettingsProvider2 timeHelper;

    public LicenseExpiryCalculator(LicenseData licenseData, DateProvider dateProvider, SettingsProvider2 timeHelper) {
        this.licenseData = licenseData;
        // The state object keeps a back reference to this calculator, so both share one license
        // and one clock.
        EeLicenseState dispatcher = new EeLicenseState();
        dispatcher.owner = this;
        dispatcher.listener = new StateCallback(this, 15);
        this.refreshTimer = dispatcher;
        this.dateProvider = dateProvider;
        this.timeHelper = timeHelper;
        computeDelayMinutes();
    }

    // Stores the loaded license again when the settings hold no license string.
    public static LicenseData loadLicense(SettingsProvider settingsProvider, LicenseRepository licenseRepository) {
        String licenseString = settingsProvider.getAdministrationSettings().getLicenseString();
        LicenseStorage licenseStorage = (LicenseStorage) licenseRepository;
        LicenseData loadLicense = licenseStorage.loadLicense();
        if (StringUtil.isEmpty(licenseString)) {
            licenseStorage.saveLicense(loadLicense);
        }
        return loadLicense;
    }

    public static void applyLicense(AdministrationSectionSettings administrationSectionSettings, LicenseRepository licenseRepository, LicenseData licenseData) {
        // Clears the flag without raising a settings event, before the new license is saved.
        administrationSectionSettings.edit().setLicenseExpirationReported(false).commitWithoutEvent();
        ((LicenseStorage) licenseRepository).saveLicense(licenseData);
        ComponentHolder.appRegistry.getComponent();
        Analytics.Application.setLicenseAndProductIdUserProperties(licenseData);
    }

    // Trial licenses use the remaining days as is; others are checked ahead of expiry.
    public final synchronized int computeDelayMinutes() {
        int daysLeft = getDaysLeft();
        // A trial with days left returns them as minutes; for example, 2 days gives 2880.
        if (this.licenseData.licenseType == LicenseType.Trial) {
            if (daysLeft == 0) {
                return -1;
            }
        } else {
            if (daysLeft <= 0) {
                return -1;
            }
            if (daysLeft == 1) {
                // With one day left, the next check comes after exactly one day.
                return 1440;
            }
            // Examples: 3 days gives 2 * 1440 = 2880, 6 days gives 3 * 1440 = 4320, and 10 days
            // gives 3 * 1440 = 4320.
            if (daysLeft <= 3) {
                daysLeft--;
            } else if (daysLeft <= 7) {
                daysLeft -= 3;
            } else {
                daysLeft -= 7;
            }
        }
        return daysLeft * 1440;
    }

    public final int getDaysLeft() {
        long remainingMillis = getExpirationMillis() - ((TimeHelperImpl) this.timeHelper).now();
        // Counts whole days, rounded down, so 36 hours left gives 1. An overdue license yields -1,
        // which max raises to 0.
        return Math.max(0, remainingMillis < 0 ? -1 : (int) TimeUnit.MILLISECONDS.toDays(remainingMillis));
    }

    public final long getExpirationMillis() {
        if (this.licenseData != null) {
            return this.licenseData.getExpirationTimeMillis(this.dateProvider);
        }
        return 0;
    }
}
