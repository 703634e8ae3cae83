/*
 * Implements a Dagger Factory that builds one of many object types, picked by an integer selector
 * fixed at construction, from three stored DependencyProviders. A constructor records the selector
 * and the three providers, and some constructors fill one slot with a fixed shared provider. get()
 * then switches on the selector, calls get() on the providers in slot order, casts each result to
 * the target constructor's parameter type, and returns a new instance. Because the selector and
 * providers are final, a given factory instance yields the same kind of object on every call.
 */
package app.factories;

import android.content.Context;

import antivirus.scanevents.ScanStateHolder;
import antivirus.scanevents.ScanThreatActionHandler;

import app.antivirus.ThreatActionDispatcher;
import app.antivirus.EventBus;
import app.antivirus2.PendingIntentFlags;
import app.antivirus2.UiUtils;
import antitheft.CommandFactory;
import app.cert.CertificateOperations;
import app.credentials.CertificateStorage;
import app.credentials.CredentialsEncryptor;
import app.credentials.SecretStorage;
import app.daemon.DaemonStarter;
import app.device.DeviceInfo;
import app.devicepolicy.DevicePolicyWrapper;
import app.featureflags.FeatureFlagChecker;
import app.icons.AppIconProvider;
import app.license.ActivationCodeHasher;
import app.license.ActivationEventHandler;
import app.license.LicenseController;
import app.license3.LicenseViewModel;
import app.platform.NotificationChannelManager;
import app.provider2.LicenseInfoRefresher;

import app.clock.ClockSource;

import codec.Base64Processor;

import com.dorrarex.kts.antitheft.AntiTheftCommandRouter;
import com.dorrarex.kts.antitheft.AntiTheftNotificationHolder;
import com.dorrarex.kts.antitheft.CommandDependencies;
import com.dorrarex.location.NetworkLocationProvider;
import com.evvania.antivirus.ThreatActionExecutor;
import com.evvania.certificate.RootCertificateInstallRedirector;
import com.evvania.certificate.SystemCertificateStorageChangedNotifier;
import com.evvania.endpoint.AntiThiefCommandSender;
import com.evvania.endpoint.CommandAttributes;
import com.evvania.endpoint.EndpointServiceStateController;
import com.evvania.endpoint.InstallerIniReader;
import com.evvania.endpoint.ResetPasswordTokenManager;
import com.evvania.endpoint.ResetPasswordTokenStorage;
import com.evvania.endpoint.androidforwork.ComponentFactory;
import com.evvania.endpoint.androidforwork.ProfileSyncMarker;
import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.certificate.CertificateCallback;
import com.evvania.endpoint.certificate.CertificateObserver;
import com.evvania.endpoint.license.LicenseRepository;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.files.FileConstants;
import com.evvania.files.FileEntry2;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.alarmscheduler.AlarmSchedulerDependencies;
import com.evvania.kmsshared.alarmscheduler.AlarmSchedulingDeps;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.reports.ReportEventQueue;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.KioskExitHandler;
import com.evvania.libadminkit.ServerNameParser;
import com.evvania.permissions.PermissionListener;
import com.evvania.permissions.StorageAppOpsController;
import com.evvania.resources.ResourceObserverManager;
import com.evvania.resources.ResourceProvider;
import com.evvania.templateProcessor.TemplateCallback;
import com.evvania.templateProcessor.TemplateEnvironmentImpl;
import com.evvania.templateProcessor.TemplateListener;

import app.crash.CrashDetector;

import app.time.DateProvider;
import date.DateProviderFactory;

import app.dependencies.DependencyProvider;

import dagger.internal.Factory;
import app.dependency.LazyDependencyFactory;

import installer.InstallerIniReaderProvider;

import kes.core.broadcasts.impl.AppOpsReceiversRegistry;

import kotlinx.coroutines.CoroutineDispatcher;

import lockscreen.LockScreen;
import lockscreen.LockScreen2;

import pinning.CertificatePinner;


import restrictions.RestrictionController;

import screenlock.LockScreen3;

import storage.sdcard.SdCardDocumentResolver;
import storage.sdcard.StorageVolumeChecker;

import storage2.FileStorageApi;

import tamper.TamperProtectionManager;

/**
 * One class serves many bindings: the selector chooses the product, and the three provider slots
 * always map, in order, to the first, second and third constructor arguments of that product.
 */
public final class ProviderFactory implements Factory {
    /**
     * Read only by get(). Values 0 to 28 match explicit cases, and any other value, including 29
     * or a negative number, falls to the default branch.
     */
    public final int selector;
    /**
     * The three slots are positional: get() casts what each provider returns to the parameter type
     * at the same position, so a provider in the wrong slot fails with a ClassCastException when
     * get() runs, not at construction.
     */
    public final DependencyProvider firstDependency;
    public final DependencyProvider secondDependency;
    public final DependencyProvider thirdDependency;

    /**
     * General constructor: stores the selector and all three providers as given, with no check
     * that the selector is in range or that the providers match that selector's parameter types.
     */
    public ProviderFactory(DependencyProvider first, DependencyProvider second, DependencyProvider third, int selector) {
        this.selector = selector;
        this.firstDependency = first;
        this.secondDependency = second;
        this.thirdDependency = third;
    }

    /**
     * Fixes the selector at 21, so get() builds an EndpointServiceStateController. The caller
     * supplies the first and third slots, and the middle slot is always the shared
     * BinarySerializer.providerFactory.
     */
    public ProviderFactory(DependencyProvider ts, InstallerIniReaderProvider lis) {
        this.selector = 21;
        // Fills the second slot, which case 21 casts to ServerNameParser.
        DependencyProvider provider = BinarySerializer.providerFactory;
        this.firstDependency = ts;
        this.secondDependency = provider;
        this.thirdDependency = lis;
    }

    /**
     * Fixes the selector at 0 (PolicyFileWriterFactory). The caller's two arguments take the first
     * and third slots, and the second slot is the shared FileConstants.defaultMapper, which case 0
     * casts to FileEntry2.
     */
    public ProviderFactory(ComponentFactory pfwLater, DependencyProvider provider) {
        this.selector = 0;
        DependencyProvider provider1 = FileConstants.defaultMapper;
        this.firstDependency = pfwLater;
        this.secondDependency = provider1;
        this.thirdDependency = provider;
    }

    /**
     * Constructor whose third argument is the selector itself. Depending on that value, it places
     * a fixed shared provider in the third or second slot around the caller's two providers.
     */
    public ProviderFactory(DependencyProvider ts, DependencyProvider provider, int dp) {
        this.selector = dp;
        // For example, dp = 9 takes the second branch: ts goes first, provider second, and
        // UiUtils.STYLE_LONG third. With dp = 11, the default branch puts
        // BinarySerializer.fallbackFactory third instead.
        switch (dp) {
            case 8: {
                // Selectors 8, 9 and 10 (the three lock screen variants) share this layout, and
                // their cases in get() take the third slot through a plain get() call.
                ClockSource clockSource = UiUtils.STYLE_LONG;
                this.firstDependency = ts;
                this.secondDependency = provider;
                this.thirdDependency = clockSource;
                return;
            }
            case 9: {
                ClockSource clockSource = UiUtils.STYLE_LONG;
                this.firstDependency = ts;
                this.secondDependency = provider;
                this.thirdDependency = clockSource;
                return;
            }
            case 10: {
                ClockSource clockSource = UiUtils.STYLE_LONG;
                this.firstDependency = ts;
                this.secondDependency = provider;
                this.thirdDependency = clockSource;
                return;
            }
            case 25: {
                // here the passed provider goes third, the date provider second
                DependencyProvider dateProvider = DateProviderFactory.INSTANCE;
                this.firstDependency = ts;
                this.secondDependency = dateProvider;
                this.thirdDependency = provider;
                return;
            }
            default: {
                // Any selector not listed above, including 25's neighbours and out-of-range
                // values, gets this fallback as its third slot.
                DependencyProvider fallback = BinarySerializer.fallbackFactory;
                this.firstDependency = ts;
                this.secondDependency = provider;
                this.thirdDependency = fallback;
                return;
            }
        }
    }

    /**
     * Builds a new object on every call, and nothing is cached here. Java evaluates arguments left
     * to right, so the first, second and third providers are queried in that order, and a failure
     * in an earlier provider stops the later ones from being called.
     */
    @Override
    public final Object get() {
        switch (this.selector) {
            case 0:
                // The third slot is not resolved here. It is wrapped with
                // LazyDependencyFactory.lazy and passed as is, so its get() is not called while
                // this object is built.
                return new PolicyFileWriterFactory((FileStorageApi) this.firstDependency.get(),
                        (FileEntry2) this.secondDependency.get(),
                        LazyDependencyFactory.lazy(this.thirdDependency));
            case 1:
                // Every argument in this branch is resolved eagerly. Each of the three providers
                // is asked for a value once per call to get().
                return new ScanThreatActionHandler((ThreatActionDispatcher) this.firstDependency.get(),
                        (ScanStateHolder) this.secondDependency.get(),
                        (ThreatActionExecutor) this.thirdDependency.get());
            case 2:
                return new CertificatePinner((SettingsProvider) this.firstDependency.get(),
                        (CertificateOperations) this.secondDependency.get(),
                        (KioskExitHandler) this.thirdDependency.get());
            case 3:
                return new SdCardDocumentResolver((Context) this.firstDependency.get(),
                        (SettingsProvider) this.secondDependency.get(),
                        (EventBus) this.thirdDependency.get());
            case 4:
                // The second parameter has the type that case 3 produces, so a provider for
                // selector 3 can feed this slot.
                return new StorageVolumeChecker((Context) this.firstDependency.get(),
                        (SdCardDocumentResolver) this.secondDependency.get(),
                        (WorkProfileInfoProvider) this.thirdDependency.get());
            case 5:
                return new AppIconProvider((ProfileSyncMarker) this.firstDependency.get(),
                        (Context) this.secondDependency.get(),
                        (Base64Processor) this.thirdDependency.get());
            case 6:
                return new TamperProtectionManager((TemplateListener) this.firstDependency.get(),
                        (TemplateCallback) this.secondDependency.get(),
                        (ResourceProvider) this.thirdDependency.get());
            case 7:
                return new LicenseInfoRefresher((LicenseRepository) this.firstDependency.get(),
                        (ActivationCodeHasher) this.secondDependency.get(),
                        (SettingsProvider) this.thirdDependency.get());
            case 8:
                // As in cases 9 and 10, the second slot is passed wrapped and unresolved, while
                // the first and third slots are resolved immediately.
                return new LockScreen((Context) this.firstDependency.get(),
                        LazyDependencyFactory.lazy(this.secondDependency),
                        (PendingIntentFlags) this.thirdDependency.get());
            case 9:
                return new LockScreen2((Context) this.firstDependency.get(),
                        LazyDependencyFactory.lazy(this.secondDependency),
                        (PendingIntentFlags) this.thirdDependency.get());
            case 10:
                return new LockScreen3((Context) this.firstDependency.get(),
                        LazyDependencyFactory.lazy(this.secondDependency),
                        (PendingIntentFlags) this.thirdDependency.get());
            case 11:
                // The second slot is wrapped with LazyDependencyFactory.lazy and not resolved
                // during construction, unlike the Context and SettingsProvider on either side.
                return new RestrictionController((Context) this.firstDependency.get(),
                        LazyDependencyFactory.lazy(this.secondDependency),
                        (SettingsProvider) this.thirdDependency.get());
            case 12:
                return new CredentialsEncryptor((CertificateStorage) this.firstDependency.get(),
                        (SecretStorage) this.secondDependency.get(),
                        (Base64Processor) this.thirdDependency.get());
            case 13:
                return new LicenseViewModel((LicenseController) this.firstDependency.get(),
                        (ConnectionStateHolder) this.secondDependency.get(),
                        (ActivationEventHandler) this.thirdDependency.get());
            case 14:
                return new DaemonStarter((Context) this.firstDependency.get(),
                        (CrashDetector) this.secondDependency.get(),
                        (NotificationChannelManager) this.thirdDependency.get());
            case 15:
                // The third parameter has the type that case 16 builds.
                return new AntiTheftCommandRouter((Context) this.firstDependency.get(),
                        (ConnectionStateHolder) this.secondDependency.get(),
                        (CommandDependencies) this.thirdDependency.get());
            case 16:
                return new CommandDependencies((Context) this.firstDependency.get(),
                        (ReportEventQueue) this.secondDependency.get(),
                        (CommandFactory) this.thirdDependency.get());
            case 17:
                return new NetworkLocationProvider((SettingsProvider) this.firstDependency.get(),
                        (Context) this.secondDependency.get(),
                        (ConnectivityStateNotifier) this.thirdDependency.get());
            case 18:
                return new RootCertificateInstallRedirector((SystemCertificateStorageChangedNotifier) this.firstDependency.get(),
                        (CertificateObserver) this.secondDependency.get(),
                        (Context) this.thirdDependency.get());
            case 19:
                // The second parameter has the type that case 20 builds.
                return new CommandAttributes((Context) this.firstDependency.get(),
                        (AntiThiefCommandSender) this.secondDependency.get(),
                        (FeatureFlagChecker) this.thirdDependency.get());
            case 20:
                return new AntiThiefCommandSender((AntiTheftCommandRouter) this.firstDependency.get(),
                        (LicenseController) this.secondDependency.get(),
                        (AntiTheftNotificationHolder) this.thirdDependency.get());
            case 21:
                // Reached through the selector-21 constructor, which fixes the middle slot as
                // described there.
                return new EndpointServiceStateController((Settings) this.firstDependency.get(),
                        (ServerNameParser) this.secondDependency.get(),
                        (InstallerIniReader) this.thirdDependency.get());
            case 22:
                // The second parameter has the type that case 12 builds.
                return new ResetPasswordTokenStorage((Context) this.firstDependency.get(),
                        (CredentialsEncryptor) this.secondDependency.get(),
                        (Base64Processor) this.thirdDependency.get());
            case 23:
                // The first parameter has the type that case 22 builds.
                return new ResetPasswordTokenManager((ResetPasswordTokenStorage) this.firstDependency.get(),
                        (DevicePolicyWrapper) this.secondDependency.get(),
                        (WorkProfileInfoProvider) this.thirdDependency.get());
            case 24:
                return new ProvisioningHelper((Context) this.firstDependency.get(),
                        (Settings) this.secondDependency.get(),
                        (ProfileSyncMarker) this.thirdDependency.get());
            case 25:
                // The second slot holds DateProviderFactory.INSTANCE when this factory came from
                // the three-argument constructor with dp = 25.
                return new AlarmSchedulingDeps((EventScheduler) this.firstDependency.get(),
                        (DateProvider) this.secondDependency.get(),
                        (WorkProfileInfoProvider) this.thirdDependency.get());
            case 26:
                // The second parameter has the type that case 24 builds.
                return new AlarmSchedulerDependencies((EventScheduler) this.firstDependency.get(),
                        (ProvisioningHelper) this.secondDependency.get(),
                        (Settings) this.thirdDependency.get());
            case 27:
                return new StorageAppOpsController((AppOpsReceiversRegistry) this.firstDependency.get(),
                        (PermissionListener) this.secondDependency.get(),
                        (KeyedEventRepositoryImpl) this.thirdDependency.get());
            case 28:
                // As in case 0, the third slot is passed wrapped with LazyDependencyFactory.lazy
                // instead of being resolved here.
                return new ResourceObserverManager((ResourceProvider) this.firstDependency.get(),
                        (CoroutineDispatcher) this.secondDependency.get(),
                        LazyDependencyFactory.lazy(this.thirdDependency));
            // Runs for selector 29 and for any value outside 0 to 28. The third parameter has the
            // type that case 21 builds.
            default:
                return new TemplateEnvironmentImpl((DeviceInfo) this.firstDependency.get(),
                        (CertificateCallback) this.secondDependency.get(),
                        (EndpointServiceStateController) this.thirdDependency.get());
        }
    }
}
