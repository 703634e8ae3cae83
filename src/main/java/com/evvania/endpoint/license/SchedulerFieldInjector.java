/*
 * Provides static setters that fill the transient dependencies of an EeLicenseScheduler. The
 * scheduler's constructor and readObject call them so that run and scheduling find their
 * collaborators. Each setter writes one package-visible field and nothing else.
 */
package com.evvania.endpoint.license;

import app.license.LicenseStorage;

import app.time.SystemDateProvider;

import app.clock.TimeHelperImpl;

import javax.inject.Provider;

import com.evvania.kmsshared.settings.SettingsProvider;

public abstract class SchedulerFieldInjector {
    public static void setSettings(EeLicenseScheduler eeLicenseScheduler, SettingsProvider settingsProvider) {
        eeLicenseScheduler.mSettings = settingsProvider;
    }

    public static void setLicenseController(EeLicenseScheduler eeLicenseScheduler, Provider provider) {
        eeLicenseScheduler.mLicenseController = provider;
    }

    public static void setLicenseRepository(EeLicenseScheduler eeLicenseScheduler, LicenseStorage licenseStorage) {
        eeLicenseScheduler.mLicenseRepository = licenseStorage;
    }

    /**
     * The parameter types are the concrete classes, so callers must pass a SystemDateProvider here
     * and a TimeHelperImpl below.
     */
    public static void setDateProvider(EeLicenseScheduler eeLicenseScheduler, SystemDateProvider systemDateProvider) {
        eeLicenseScheduler.mDateProvider = systemDateProvider;
    }

    public static void setTimeHelper(EeLicenseScheduler eeLicenseScheduler, TimeHelperImpl timeHelperImpl) {
        eeLicenseScheduler.mTimeHelper = timeHelperImpl;
    }
}
