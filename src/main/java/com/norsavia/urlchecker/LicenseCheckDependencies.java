package com.norsavia.urlchecker;

import android.app.Application;

import app.clock.TimeHelperImpl;
import app.di.internal.CachedProvider;
import app.licensing.scheduling.TimeStorage;

import com.norsavia.secureinput.widget.ApplicationHolder;

/**
 * What the license check strategies are built from: the application, the storage of the last
 * request times and the clock that tells whether the time can be trusted. The storage and the
 * clock are made on first use and kept.
 */
public final class LicenseCheckDependencies {
    public final ApplicationHolder applicationHolder;
    public final CachedProvider timeStorageProvider;
    public final CachedProvider readinessCheckProvider;

    public LicenseCheckDependencies(ApplicationHolder applicationHolder,
            javax.inject.Provider<?> timeStorageProvider, javax.inject.Provider<?> readinessCheckProvider) {
        this.applicationHolder = applicationHolder;
        this.timeStorageProvider = CachedProvider.lazyOf(timeStorageProvider);
        this.readinessCheckProvider = CachedProvider.lazyOf(readinessCheckProvider);
    }

    public static LicenseCheckDependencies forApplication(Application application) {
        return new LicenseCheckDependencies(new ApplicationHolder(application),
                () -> new TimeStorage(application), TimeHelperImpl::new);
    }
}
