/*
 * Builds a DeviceRestrictionController from thirty dependencies each time get() is called.
 * Twenty-nine providers arrive through the constructor, and holderFactory is taken from
 * PoliciesSettingsInjector's static field. On each get(), twelve providers are called at once and
 * their results cast. The other eighteen are handed over wrapped by DoubleCheck.provider, which
 * calls the underlying provider on its first get() and returns that same object afterwards. The
 * wrappers are created inside get(), so that sharing holds within one controller only, and two
 * controllers from this factory get separate instances.
 */
package com.evvania.device;

import app.featureflags.FeatureFlagChecker;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import app.license.ActivationEventHandler;
import app.license.LicenseController;

import app.device.DeviceInfo;

import android.content.Context;

import app.dependencies.DependencyProvider;

import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.compliance.FactoryProvider;
import com.evvania.endpoint.compliance.PoliciesSettingsInjector;
import com.evvania.kmsshared.AndroidForWorkSettings;
import com.evvania.kmsshared.settings.SettingsProvider;

import app.devicepolicy.DevicePolicyWrapper;

import app.packages.InstalledPackagesEventRepository;

import app.inventory.AppListProvider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements Dagger's Factory, whose get() here returns Object, so callers must cast the result to
 * DeviceRestrictionController.
 */
public final class DeviceComponentFactory implements Factory {
    /**
     * Field order here does not match constructor parameter order. Only the constructor body shows
     * which argument lands in which field.
     */
    public final DependencyProvider androidForWorkSettings;
    public final DependencyProvider applicationContext;
    public final DependencyProvider cameraCallback;
    public final DependencyProvider context;
    public final DependencyProvider credentialsEncryptor;
    public final DependencyProvider deviceInfoProvider;
    public final DependencyProvider devicePolicyWrapper;
    public final DependencyProvider featureFlagsConfig;
    public final DependencyProvider ioDispatcher;
    public final DependencyProvider issuesService;
    public final DependencyProvider kioskModeRepository;
    public final DependencyProvider licenseEventRepository;
    public final DependencyProvider locationHistoryRepository;
    public final DependencyProvider mainTimeWindow;
    public final DependencyProvider permissionChecker;
    public final DependencyProvider permissionsManagementPreferences;
    public final DependencyProvider profileOwnerLockerRepository;
    public final DependencyProvider resetPasswordTokenRepository;
    public final DependencyProvider scheduler;
    public final DependencyProvider screenLockCodeRepository;
    public final DependencyProvider setSystemDefaultHomeScreenWallpaper;
    public final DependencyProvider settingsProvider;
    public final DependencyProvider syncStateChangedEventRepo;
    public final DependencyProvider toasts;
    public final DependencyProvider unlockColorOSLockscreen;
    public final DependencyProvider wallpapersRepo;
    public final DependencyProvider watchThreatScan;
    public final DependencyProvider wifiManagerEventInteractor;
    public final DependencyProvider workProfileInfoProvider;
    /**
     * Not a constructor parameter. It is filled from a method reference to the static holder
     * factory's get and passed last to the controller, wrapped by DoubleCheck.provider.
     */
    public final DependencyProvider holderFactory;

    /**
     * Stores each argument in its field in the order the body shows. Example: the first argument
     * becomes context, the fifth cameraCallback, the twelfth mainTimeWindow and the twenty-ninth
     * locationHistoryRepository. None of the twenty-nine arguments is called or checked here, so a
     * null or wrong-typed provider only fails when get() runs.
     */
    public DeviceComponentFactory(DependencyProvider dependencyProvider, DependencyProvider dependencyProvider2, DependencyProvider dependencyProvider3, DependencyProvider dependencyProvider4, DependencyProvider dependencyProvider5, DependencyProvider dependencyProvider6, DependencyProvider dependencyProvider7, DependencyProvider dependencyProvider8, DependencyProvider dependencyProvider9, DependencyProvider dependencyProvider10, DependencyProvider dependencyProvider11, DependencyProvider dependencyProvider12, DependencyProvider dependencyProvider13, DependencyProvider dependencyProvider14, DependencyProvider dependencyProvider15, DependencyProvider dependencyProvider16, DependencyProvider dependencyProvider17, DependencyProvider dependencyProvider18, DependencyProvider dependencyProvider19, DependencyProvider dependencyProvider20, DependencyProvider dependencyProvider21, DependencyProvider dependencyProvider22, DependencyProvider dependencyProvider23, DependencyProvider dependencyProvider24, DependencyProvider dependencyProvider25, DependencyProvider dependencyProvider26, DependencyProvider dependencyProvider27, DependencyProvider dependencyProvider28, DependencyProvider dependencyProvider29) {
        // Read once at construction. The method reference below binds to this object, so a later
        // change to the static field does not reach this factory.
        FactoryProvider factoryProvider = PoliciesSettingsInjector.holderFactory;
        this.context = dependencyProvider;
        this.workProfileInfoProvider = dependencyProvider2;
        this.devicePolicyWrapper = dependencyProvider3;
        this.settingsProvider = dependencyProvider4;
        // cameraCallback reaches the controller only through a DoubleCheck wrapper, so its
        // provider is not called at all until the controller first asks for it.
        this.cameraCallback = dependencyProvider5;
        this.permissionChecker = dependencyProvider6;
        this.screenLockCodeRepository = dependencyProvider7;
        this.deviceInfoProvider = dependencyProvider8;
        this.credentialsEncryptor = dependencyProvider9;
        this.issuesService = dependencyProvider10;
        this.kioskModeRepository = dependencyProvider11;
        this.mainTimeWindow = dependencyProvider12;
        this.androidForWorkSettings = dependencyProvider13;
        this.wifiManagerEventInteractor = dependencyProvider14;
        this.ioDispatcher = dependencyProvider15;
        this.wallpapersRepo = dependencyProvider16;
        this.unlockColorOSLockscreen = dependencyProvider17;
        this.resetPasswordTokenRepository = dependencyProvider18;
        this.setSystemDefaultHomeScreenWallpaper = dependencyProvider19;
        this.profileOwnerLockerRepository = dependencyProvider20;
        this.featureFlagsConfig = dependencyProvider21;
        this.watchThreatScan = dependencyProvider22;
        this.licenseEventRepository = dependencyProvider23;
        this.applicationContext = dependencyProvider24;
        this.toasts = dependencyProvider25;
        this.syncStateChangedEventRepo = dependencyProvider26;
        this.permissionsManagementPreferences = dependencyProvider27;
        this.scheduler = dependencyProvider28;
        this.locationHistoryRepository = dependencyProvider29;
        // The bound method reference throws NullPointerException here if the static field was
        // null. Otherwise each call of holderFactory forwards to that ProviderFactory's get.
        this.holderFactory = factoryProvider::get;
    }

    /**
     * Every call builds a new controller and pulls the twelve eager dependencies again; whether
     * those are new objects depends on the providers. Example: two calls give two controllers,
     * each with its own DoubleCheck wrapper around scheduler, so scheduler's provider may run once
     * per controller.
     */
    @Override
    public final Object get() {
        // Argument order must follow DeviceRestrictionController's constructor. Twelve providers
        // are read and cast on every call; the other eighteen go in wrapped by
        // DoubleCheck.lazy, so their types are not checked here. For the eager ones the
        // casts, not the field names, fix what each provider must yield: screenLockCodeRepository
        // a LicenseController, mainTimeWindow an InstalledPackagesEventRepository,
        // androidForWorkSettings an InstalledAppsInfoProvider, unlockColorOSLockscreen an
        // AndroidForWorkSettings, watchThreatScan an ActivationEventHandler, ioDispatcher a CoroutineDispatcher. A
        // provider yielding any other type makes get() throw ClassCastException.
        return new DeviceRestrictionController((Context) this.context.get(), (WorkProfileInfoProvider) this.workProfileInfoProvider.get(), (DevicePolicyWrapper) this.devicePolicyWrapper.get(), (SettingsProvider) this.settingsProvider.get(), DoubleCheck.provider((javax.inject.Provider) this.cameraCallback), DoubleCheck.provider((javax.inject.Provider) this.permissionChecker), (LicenseController) this.screenLockCodeRepository.get(), (DeviceInfo) this.deviceInfoProvider.get(), DoubleCheck.provider((javax.inject.Provider) this.credentialsEncryptor), DoubleCheck.provider((javax.inject.Provider) this.issuesService), DoubleCheck.provider((javax.inject.Provider) this.kioskModeRepository), (InstalledPackagesEventRepository) this.mainTimeWindow.get(), (AppListProvider) this.androidForWorkSettings.get(), DoubleCheck.provider((javax.inject.Provider) this.wifiManagerEventInteractor), (CoroutineDispatcher) this.ioDispatcher.get(), DoubleCheck.provider((javax.inject.Provider) this.wallpapersRepo), (AndroidForWorkSettings) this.unlockColorOSLockscreen.get(), DoubleCheck.provider((javax.inject.Provider) this.resetPasswordTokenRepository), DoubleCheck.provider((javax.inject.Provider) this.setSystemDefaultHomeScreenWallpaper), DoubleCheck.provider((javax.inject.Provider) this.profileOwnerLockerRepository), (FeatureFlagChecker) this.featureFlagsConfig.get(), (ActivationEventHandler) this.watchThreatScan.get(), DoubleCheck.provider((javax.inject.Provider) this.licenseEventRepository), DoubleCheck.provider((javax.inject.Provider) this.applicationContext), DoubleCheck.provider((javax.inject.Provider) this.toasts), DoubleCheck.provider((javax.inject.Provider) this.syncStateChangedEventRepo), DoubleCheck.provider((javax.inject.Provider) this.permissionsManagementPreferences), DoubleCheck.provider((javax.inject.Provider) this.scheduler), DoubleCheck.provider((javax.inject.Provider) this.locationHistoryRepository), DoubleCheck.provider((javax.inject.Provider) this.holderFactory));
    }
}
