/*
 * Builds either a SyncManager or a LicenseManager through the Dagger Factory interface. The
 * constructor that was used fixes factoryId, and get() switches on it: 0 builds a SyncManager and
 * any other value a LicenseManager. Each get() call creates a new object. It reads plain
 * dependencies through Provider.get() and passes others as DoubleCheck-wrapped providers that
 * create their value on first use. Both products reuse the same 21 provider fields by position, so
 * a field holds a different dependency in each mode; providerD, for example, is the
 * EndpointService for a SyncManager and the EventScheduler for a LicenseManager.
 */
package com.evvania.endpoint;

import app.core3.AppContextHolder;
import codec.Base64Processor;
import com.evvania.endpoint.license.LicenseRepository;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.AlarmSchedulerDependencies;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.permissions.PermissionListener;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import app.time.DateProvider;
import date.DateProviderFactory;
import app.lanvavia.LanvaViaEvent;
import app.hds2.HdsSyncer;
import app.license.ActivationCodeHasher;
import app.license.ActivationEventHandler;
import app.license.LicenseCommentParser;
import app.license.LicenseManager;
import com.evvania.kmsshared.settings.SettingsProvider;
import app.storage.AppComponentHelper;
import app.readiness.ReadinessNotifier;
import app.update.TaskScheduler;

import java.util.Collection;

import javax.inject.Provider;

public final class ComponentFactory implements Factory {

    /**
     * Set to 0 by the first constructor and to 1 by the second. get() handles every nonzero value
     * the same way as 1.
     */
    public final int factoryId;
    public final Provider providerB;
    public final Provider providerC;
    public final Provider providerD;
    public final Provider providerE;
    public final Provider providerF;
    public final Provider providerG;
    public final Provider providerH;
    public final Provider providerI;
    public final Provider providerJ;
    public final Provider providerK;
    public final Provider providerL;
    public final Provider providerM;
    public final Provider providerN;
    public final Provider providerO;
    public final Provider providerP;
    public final Provider providerQ;
    public final Provider providerR;
    public final Provider providerS;
    public final Provider providerT;
    public final Provider providerU;
    /**
     * Typed Object because the second constructor stores an AppContextHolder here. The first
     * constructor stores a Provider, which get() casts back in the SyncManager branch.
     */
    public final Object providerV;

    /**
     * Sets up SyncManager mode. It takes 20 providers and fills providerI itself, so callers pass
     * every slot except I.
     */
    public ComponentFactory(
            Provider providerB,
            Provider providerC,
            Provider providerD,
            Provider providerE,
            Provider providerF,
            Provider providerG,
            Provider providerH,
            Provider providerJ,
            Provider providerK,
            Provider providerL,
            Provider providerM,
            Provider providerN,
            Provider providerO,
            Provider providerP,
            Provider providerQ,
            Provider providerR,
            Provider providerS,
            Provider providerT,
            Provider providerU,
            Provider providerV
    ) {
        this.factoryId = 0;
        this.providerB = providerB;
        this.providerC = providerC;
        this.providerD = providerD;
        this.providerE = providerE;
        this.providerF = providerF;
        this.providerG = providerG;
        this.providerH = providerH;
        // Fixed here rather than passed in; the SyncManager branch reads it as its DateProvider.
        this.providerI = DateProviderFactory.INSTANCE;
        this.providerJ = providerJ;
        this.providerK = providerK;
        this.providerL = providerL;
        this.providerM = providerM;
        this.providerN = providerN;
        this.providerO = providerO;
        this.providerP = providerP;
        this.providerQ = providerQ;
        this.providerR = providerR;
        this.providerS = providerS;
        this.providerT = providerT;
        this.providerU = providerU;
        this.providerV = providerV;
    }

    @Override
    public final Object get() {
        int switchKey = factoryId;
        switch (switchKey) {
            case 0: {
                KMSApplication application = (KMSApplication) providerB.get();
                Settings settings = (Settings) providerC.get();
                EndpointService service = (EndpointService) providerD.get();
                // With DoubleCheck.provider, the first get() creates the value and later calls
                // return that same value, and creation waits until SyncManager asks for it. The
                // wrapper is new on each factory get(), so the value is shared only within one
                // built object.
                Provider eventSchedulerProvider = DoubleCheck.provider(providerE);
                EventScheduler eventScheduler = (EventScheduler) providerF.get();
                Provider hdsSyncerProvider = DoubleCheck.provider(providerG);
                AlarmSchedulerDependencies alarmSchedulerDependencies = (AlarmSchedulerDependencies) providerH.get();
                DateProvider dateProvider = (DateProvider) providerI.get();
                EndpointServiceStateController serviceStateController = (EndpointServiceStateController) providerJ.get();
                HdsSyncer hdsSyncer = (HdsSyncer) providerK.get();
                ConnectionStateHolder connectionStateHolder = (ConnectionStateHolder) providerL.get();
                Provider licenseComponentProvider = DoubleCheck.provider(providerM);
                LicenseRepository licenseRepository = (LicenseRepository) providerN.get();
                PermissionListener permissionListener = (PermissionListener) providerO.get();
                Provider eventHandlerProvider = DoubleCheck.provider(providerP);
                LanvaViaEvent lanvaViaEvent = (LanvaViaEvent) providerQ.get();
                Provider schedulerProvider2 = DoubleCheck.provider(providerR);
                Provider eventRepositoryProvider = DoubleCheck.provider(providerS);
                Provider persistenceProvider = DoubleCheck.provider(providerT);
                Provider callerProvider = DoubleCheck.provider(providerU);
                Provider registryProvider = DoubleCheck.provider((Provider) providerV);
                // Creates a new SyncManager on every call; this factory keeps no instance of its
                // own.
                return new SyncManager(application, settings, service, eventSchedulerProvider, eventScheduler, hdsSyncerProvider, alarmSchedulerDependencies, dateProvider, serviceStateController, hdsSyncer, connectionStateHolder, licenseComponentProvider,
                        licenseRepository, permissionListener, eventHandlerProvider, lanvaViaEvent, schedulerProvider2, eventRepositoryProvider, persistenceProvider, callerProvider, registryProvider);
            }

            // LicenseManager mode, whose slots come from the second constructor, so each field
            // here holds a different dependency than in the branch above.
            default: {
                KMSApplication app = (KMSApplication) providerB.get();
                Settings keyStore = (Settings) providerC.get();
                EventScheduler eventScheduler = (EventScheduler) providerD.get();
                TaskScheduler taskScheduler = (TaskScheduler) providerE.get();
                Collection session = (Collection) providerF.get();
                Provider eventSchedulerProvider = DoubleCheck.provider(providerG);
                Provider hdsSyncerProvider = DoubleCheck.provider(providerH);
                Provider alarmSchedulerDependencies = DoubleCheck.provider(providerI);
                ConnectivityStateNotifier connectivityStateNotifier = (ConnectivityStateNotifier) providerJ.get();
                LicenseRepository licenseRepository = (LicenseRepository) providerK.get();
                ActivationCodeHasher activationCodeHasher = (ActivationCodeHasher) providerL.get();
                // In this mode providerM is DateProviderFactory.INSTANCE, set by the second
                // constructor.
                DateProvider dateProvider = (DateProvider) providerM.get();
                app.clock.SettingsProvider2 settingsProvider = (app.clock.SettingsProvider2) providerN.get();
                Provider callerProviderA = DoubleCheck.provider(providerO);
                Provider callerProviderB = DoubleCheck.provider(providerP);
                LicenseCommentParser licenseCommentParser = (LicenseCommentParser) providerQ.get();
                Base64Processor base64Processor = (Base64Processor) providerR.get();
                ActivationEventHandler activationEventHandler = (ActivationEventHandler) providerS.get();
                KeyedEventRepositoryImpl keyedEventRepositoryImpl = (KeyedEventRepositoryImpl) providerT.get();
                ReadinessNotifier subscriptionProvider = (ReadinessNotifier) providerU.get();
                // The only dependency built here instead of taken from a provider; each
                // LicenseManager gets a fresh helper.
                AppComponentHelper componentHelper = new AppComponentHelper(5);

                // The application object is passed as both of the first two arguments.
                return new LicenseManager(app, app, keyStore, eventScheduler, taskScheduler, session, eventSchedulerProvider, componentHelper, hdsSyncerProvider, alarmSchedulerDependencies, connectivityStateNotifier, licenseRepository, activationCodeHasher, dateProvider, settingsProvider,
                        callerProviderA, callerProviderB, licenseCommentParser, base64Processor, activationEventHandler, keyedEventRepositoryImpl, subscriptionProvider);
            }
        }
    }

    /**
     * Sets up LicenseManager mode. The AppContextHolder comes first and is stored in providerV,
     * and providerM is filled internally, so the other 19 providers cover every remaining slot.
     */
    public ComponentFactory(
            AppContextHolder providerV,
            Provider providerB,
            Provider providerC,
            Provider providerD,
            Provider providerE,
            Provider providerF,
            Provider providerG,
            Provider providerH,
            Provider providerI,
            Provider providerJ,
            Provider providerK,
            Provider providerL,
            Provider providerN,
            Provider providerO,
            Provider providerP,
            Provider providerQ,
            Provider providerR,
            Provider providerS,
            Provider providerT,
            Provider providerU
    ) {
        this.factoryId = 1;
        this.providerV = providerV;
        this.providerB = providerB;
        this.providerC = providerC;
        this.providerD = providerD;
        this.providerE = providerE;
        this.providerF = providerF;
        this.providerG = providerG;
        this.providerH = providerH;
        this.providerI = providerI;
        this.providerJ = providerJ;
        this.providerK = providerK;
        this.providerL = providerL;
        this.providerM = DateProviderFactory.INSTANCE;
        this.providerN = providerN;
        this.providerO = providerO;
        this.providerP = providerP;
        this.providerQ = providerQ;
        this.providerR = providerR;
        this.providerS = providerS;
        this.providerT = providerT;
        this.providerU = providerU;
    }

}
