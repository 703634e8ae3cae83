/*
 * Builds one of two objects from thirteen positional dependency providers, chosen by type: 0
 * yields an AntivirusBasesUpdater, any other value a KioskModeRepositoryImpl. get resolves the
 * providers in slot order and passes the results to the chosen constructor. Some slots are handed
 * on wrapped with LazyDependencyFactory.lazy instead of being resolved. Each get call constructs a
 * new object, so any sharing has to come from whoever holds this factory.
 */
package app.antivirus;

import android.content.Context;
import app.device.DeviceInfo;
import javax.inject.Provider;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import app.dependencies.DependencyProvider;
import app.events.LauncherEventDispatcher;
import app.license.ActivationEventHandler;
import app.packages.InstalledPackagesEventRepository;
import app.update.TaskScheduler;
import com.fenvevel.kiosk.KioskModeRepositoryImpl;
import com.fenvevel.kiosk.KioskModePreferences;
import com.fenvevel.kiosk.KioskModeStarter;
import com.fenvevel.kiosk.KioskModeStateHolder;
import com.fenvevel.kiosk.KioskPackageUtils;
import com.fenvevel.kiosk.KioskReporter;
import com.fenvevel.kiosk.updating.KioskUpdatingController;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class AntivirusComponentFactory implements ProviderFactory {
    /**
     * Only 0 is tested in get, so every other value, negative ones included, builds the kiosk
     * repository.
     */
    public final int type;
    /**
     * The thirteen provider fields are positional. What each must supply depends on type, and a
     * provider of the wrong kind fails with ClassCastException when get casts its value.
     */
    public final DependencyProvider firstProvider;
    public final DependencyProvider secondProvider;
    public final DependencyProvider thirdProvider;
    public final DependencyProvider fourthProvider;
    public final DependencyProvider fifthProvider;
    public final DependencyProvider sixthProvider;
    public final DependencyProvider seventhProvider;
    public final DependencyProvider eighthProvider;
    public final DependencyProvider ninthProvider;
    public final DependencyProvider tenthProvider;
    public final DependencyProvider eleventhProvider;
    public final DependencyProvider twelfthProvider;
    public final DependencyProvider thirteenthProvider;

    /**
     * type comes last in the parameter list; provider order here must match the order get reads
     * the slots for the chosen type.
     */
    public AntivirusComponentFactory(DependencyProvider firstProvider, DependencyProvider secondProvider, DependencyProvider thirdProvider, DependencyProvider fourthProvider, DependencyProvider fifthProvider, DependencyProvider sixthProvider, DependencyProvider seventhProvider, DependencyProvider eighthProvider, DependencyProvider ninthProvider, DependencyProvider tenthProvider, DependencyProvider eleventhProvider, DependencyProvider twelfthProvider, DependencyProvider thirteenthProvider, int type) {
        this.type = type;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
        this.ninthProvider = ninthProvider;
        this.tenthProvider = tenthProvider;
        this.eleventhProvider = eleventhProvider;
        this.twelfthProvider = twelfthProvider;
        this.thirteenthProvider = thirteenthProvider;
    }

    @Override // app.di.factory.ProviderFactory
    public final Object get() {
        // Providers read with get are resolved on every call to this method, not cached in the
        // factory.
        switch (this.type) {
            case 0:
                Context appContext = (Context) this.firstProvider.get();
                Settings settings = (Settings) this.secondProvider.get();
                // For type 0, slots three, five, six and eight are wrapped rather than resolved.
                // They become the Provider fields of AntivirusBasesUpdater, which calls get on
                // them when it uses them.
                Provider licenseControllerLazy = LazyDependencyFactory.lazy(this.thirdProvider);
                TaskScheduler taskScheduler = (TaskScheduler) this.fourthProvider.get();
                Provider notifierLazy = LazyDependencyFactory.lazy(this.fifthProvider);
                Provider connectivityCheckerLazy = LazyDependencyFactory.lazy(this.sixthProvider);
                ConnectivityStateNotifier connectivityStateNotifier = (ConnectivityStateNotifier) this.seventhProvider.get();
                Provider endpointProviderLazy = LazyDependencyFactory.lazy(this.eighthProvider);
                EventBus eventBus = (EventBus) this.ninthProvider.get();
                AntivirusEventRepository antivirusEventRepository = (AntivirusEventRepository) this.tenthProvider.get();
                app.lanvavia.EventBus lanvaViaEventBus = (app.lanvavia.EventBus) this.eleventhProvider.get();
                ActivationEventHandler activationEventHandler = (ActivationEventHandler) this.twelfthProvider.get();
                WorkProfileInfoProvider workProfileInfoProvider = (WorkProfileInfoProvider) this.thirteenthProvider.get();
                // Argument order follows the AntivirusBasesUpdater constructor. Swapping two slots
                // of the same declared type, such as two Provider arguments, would still compile
                // but wire the wrong dependency.
                return new AntivirusBasesUpdater(appContext, settings, licenseControllerLazy, taskScheduler, notifierLazy, connectivityCheckerLazy, connectivityStateNotifier, endpointProviderLazy, eventBus, antivirusEventRepository, lanvaViaEventBus, activationEventHandler, workProfileInfoProvider);
            // Reached for every type other than 0.
            default:
                KioskModePreferences kioskModePreferences = (KioskModePreferences) this.firstProvider.get();
                KioskModeStarter kioskModeStarter = (KioskModeStarter) this.secondProvider.get();
                SettingsProvider settingsProvider = (SettingsProvider) this.thirdProvider.get();
                // Here only slots four and nine are wrapped; every other slot is resolved and
                // cast.
                Provider firstKioskLazy = LazyDependencyFactory.lazy(this.fourthProvider);
                DeviceInfo deviceInfo = (DeviceInfo) this.fifthProvider.get();
                InstalledPackagesEventRepository installedPackagesEventRepository = (InstalledPackagesEventRepository) this.sixthProvider.get();
                KioskPackageUtils kioskPackageUtils = (KioskPackageUtils) this.seventhProvider.get();
                // The eighth slot must yield a CoroutineDispatcher here, while for type 0 the same
                // slot is wrapped and passed as endpointProvider.
                CoroutineDispatcher ioDispatcher = (CoroutineDispatcher) this.eighthProvider.get();
                Provider secondKioskLazy = LazyDependencyFactory.lazy(this.ninthProvider);
                KioskReporter kioskReporter = (KioskReporter) this.tenthProvider.get();
                KioskModeStateHolder kioskModeStateHolder = (KioskModeStateHolder) this.eleventhProvider.get();
                LauncherEventDispatcher launcherEventDispatcher = (LauncherEventDispatcher) this.twelfthProvider.get();
                KioskUpdatingController kioskUpdatingController = (KioskUpdatingController) this.thirteenthProvider.get();
                // Arguments are passed in slot order one to thirteen, as for type 0.
                return new KioskModeRepositoryImpl(kioskModePreferences, kioskModeStarter, settingsProvider, firstKioskLazy, deviceInfo, installedPackagesEventRepository, kioskPackageUtils, ioDispatcher, secondKioskLazy, kioskReporter, kioskModeStateHolder, launcherEventDispatcher, kioskUpdatingController);
        }
    }
}
