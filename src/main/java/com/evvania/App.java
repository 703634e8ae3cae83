package com.evvania;

import app.core3.ApplicationComponent;
import app.di.ComponentHolder;

import com.evvania.kmsshared.KMSApplication;
import com.norsavia.urlchecker.LicenseCheckDependencies;

/**
 * Static access to the application component for classes that the component does not build.
 * The fields are read when this class is first used, which must be after the application has
 * built its component in attachBaseContext.
 */
public final class App {
    public static final ApplicationComponent appComponent = ComponentHolder.instance.getComponent();
    public static final ApplicationComponent component = appComponent;
    public static final ApplicationComponent instance = appComponent;
    public static final LicenseCheckDependencies licenseCheckDependencies =
            LicenseCheckDependencies.forApplication(KMSApplication.getInstance());

    private App() {
    }
}
