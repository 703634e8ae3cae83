/*
 * Builds a new object on each get(): an ApplicationBlockerImpl from the first constructor and a
 * ScanLauncher from the second. As in AppFilteringComponentFactory, the provider fields are slots
 * whose meaning depends on state, and get() casts each result to the type its branch needs.
 * Provider order at construction must therefore match the read order in get(). Each constructor
 * fills two slots itself. The first puts UiUtils.STYLE_MEDIUM and CacheHolder.CACHE into
 * schedulerProvider and statisticsProvider. The second puts UiUtils.STYLE_MEDIUM and
 * InstallChannelResolver.sharedCache into eventBusProvider and contextProvider.
 */
package com.evvania.endpoint.appfiltering;

import android.content.Context;

import app.antivirus.EventBus;
import app.antivirus.PathResolver;
import app.antivirus.ThreatActionDispatcher;
import app.clock.ClockSource;
import app.antivirus2.ErrorReporterProvider;
import app.antivirus2.UiUtils;
import app.concurrency.ExecutorPair;
import app.core3.AppContextHolder;
import app.core3.ApplicationHider;
import javax.inject.Provider;
import app.device.CacheHolder;
import app.device.DeviceVendorChecker;
import app.dependencies.DependencyProvider;
import app.inventory.AppListProvider;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import app.control.reporting.AppControlReporter;
import app.antivirus.ThreatActionListener;
import antivirus.scanevents.ScanLauncher;
import antivirus.scanevents.ScanStateHolder;
import com.evvania.analytics.application.actions.ActionsUtils;
import com.evvania.analytics.application.actions.InstallChannelResolver;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider;
import com.evvania.endpoint.appcontrol.AppControlListener;
import com.evvania.endpoint.appcontrol.AppControlRepository;
import com.evvania.kmsshared.ProfileSession;
import com.evvania.kmsshared.settings.SettingsProvider;

public final class AppFilteringFactory implements ProviderFactory {
    /**
     * 0 from the first constructor, 1 from the second. get() treats any non-zero value as 1.
     */
    public final int state;
    public final DependencyProvider settingsProvider;
    public final DependencyProvider appControlProvider;
    public final DependencyProvider complianceProvider;
    public final DependencyProvider locationProvider;
    public final DependencyProvider androidForWorkProvider;
    public final DependencyProvider appDataProvider;
    public final DependencyProvider categoryMapProvider;
    public final DependencyProvider eventBusProvider;
    public final DependencyProvider analyticsProvider;
    public final DependencyProvider licenseProvider;
    public final DependencyProvider schedulerProvider;
    public final DependencyProvider contextProvider;
    public final DependencyProvider statisticsProvider;
    /**
     * A DependencyProvider yielding the AppFilterSink in state 0, and an AppContextHolder in state
     * 1.
     */
    public final Object source;

    /**
     * Takes twelve arguments. schedulerProvider and statisticsProvider are not among them and are
     * filled from constants below.
     */
    public AppFilteringFactory(DependencyProvider settingsProvider,
                               DependencyProvider appControlProvider,
                               DependencyProvider complianceProvider,
                               DependencyProvider locationProvider,
                               DependencyProvider androidForWorkProvider,
                               DependencyProvider appDataProvider,
                               DependencyProvider categoryMapProvider,
                               DependencyProvider eventBusProvider,
                               DependencyProvider analyticsProvider,
                               DependencyProvider licenseProvider,
                               DependencyProvider contextProvider,
                               DependencyProvider source) {
        this.state = 0;
        // UiUtils.STYLE_MEDIUM is a ClockSource stored as a DependencyProvider. In both states the
        // slot holding it is cast to ErrorReporterProvider, so every object built here gets its
        // ErrorReporterProvider from this constant.
        ClockSource clockSource = UiUtils.STYLE_MEDIUM;
        // Read back as the DeviceVendorChecker in state 0, the same use CacheHolder.CACHE has in
        // AppFilteringComponentFactory.
        DependencyProvider cacheFactory = CacheHolder.CACHE;
        this.settingsProvider = settingsProvider;
        this.appControlProvider = appControlProvider;
        this.complianceProvider = complianceProvider;
        this.locationProvider = locationProvider;
        this.androidForWorkProvider = androidForWorkProvider;
        this.appDataProvider = appDataProvider;
        this.categoryMapProvider = categoryMapProvider;
        this.eventBusProvider = eventBusProvider;
        this.analyticsProvider = analyticsProvider;
        this.licenseProvider = licenseProvider;
        this.schedulerProvider = clockSource;
        this.contextProvider = contextProvider;
        this.statisticsProvider = cacheFactory;
        this.source = source;
    }

    /**
     * Takes source first, then eleven providers. eventBusProvider and contextProvider are not
     * parameters; they are filled from constants below.
     */
    public AppFilteringFactory(AppContextHolder source,
                               DependencyProvider settingsProvider,
                               DependencyProvider appControlProvider,
                               DependencyProvider complianceProvider,
                               DependencyProvider locationProvider,
                               DependencyProvider androidForWorkProvider,
                               DependencyProvider appDataProvider,
                               DependencyProvider categoryMapProvider,
                               DependencyProvider analyticsProvider,
                               DependencyProvider licenseProvider,
                               DependencyProvider schedulerProvider,
                               DependencyProvider statisticsProvider) {
        this.state = 1;
        ClockSource clockSource = UiUtils.STYLE_MEDIUM;
        // Read back in state 1 as the ActionsUtils passed to ScanLauncher.
        DependencyProvider cacheFactory = InstallChannelResolver.sharedCache;
        this.source = source;
        this.settingsProvider = settingsProvider;
        this.appControlProvider = appControlProvider;
        this.complianceProvider = complianceProvider;
        this.locationProvider = locationProvider;
        this.androidForWorkProvider = androidForWorkProvider;
        this.appDataProvider = appDataProvider;
        this.categoryMapProvider = categoryMapProvider;
        this.eventBusProvider = clockSource;
        this.analyticsProvider = analyticsProvider;
        this.licenseProvider = licenseProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = cacheFactory;
        this.statisticsProvider = statisticsProvider;
    }

    /**
     * Reads the stored providers in field order and builds a fresh instance from the results. A
     * provider passed in the wrong position surfaces here as a ClassCastException.
     */
    @Override
    public final Object get() {
        switch (this.state) {
            // Blocker branch. Every slot except categoryMapProvider is read at once.
            case 0: {
                SettingsProvider settings = (SettingsProvider) settingsProvider.get();
                AppFilterHandler filterHandler = (AppFilterHandler) appControlProvider.get();
                AppControlListener appControlListener = (AppControlListener) complianceProvider.get();
                AppControlRepository appControlRepository = (AppControlRepository) locationProvider.get();
                WorkProfileInfoProvider workProfileInfoProvider = (WorkProfileInfoProvider) androidForWorkProvider.get();
                AppControlReporter appControlReporter = (AppControlReporter) appDataProvider.get();
                // Wrapped rather than read, so ApplicationBlockerImpl receives the object returned
                // by LazyDependencyFactory.lazy instead of a value resolved here.
                Provider categoryMapProvider = LazyDependencyFactory.lazy(this.categoryMapProvider);
                ApplicationHider applicationHider = (ApplicationHider) eventBusProvider.get();
                ExecutorPair executorPair = (ExecutorPair) analyticsProvider.get();
                ProfileSession profileSession = (ProfileSession) licenseProvider.get();
                ErrorReporterProvider errorReporterProvider = (ErrorReporterProvider) schedulerProvider.get();
                Context context = (Context) contextProvider.get();
                DeviceVendorChecker deviceVendorChecker = (DeviceVendorChecker) statisticsProvider.get();
                // source is read last and yields the AppFilterSink, the final constructor
                // argument.
                AppFilterSink appFilterSink = (AppFilterSink) ((DependencyProvider) source).get();
                return new ApplicationBlockerImpl(settings, filterHandler, appControlListener,
                        appControlRepository, workProfileInfoProvider, appControlReporter,
                        categoryMapProvider, applicationHider, executorPair, profileSession,
                        errorReporterProvider, context, deviceVendorChecker, appFilterSink);
            }
            // Scan branch, used in state 1. Every slot is read eagerly. The field names do not
            // describe what each slot yields here: for example, settingsProvider gives the Context
            // and statisticsProvider gives the EventBus.
            default: {
                Context context = (Context) settingsProvider.get();
                ThreatActionDispatcher threatActionDispatcher = (ThreatActionDispatcher) appControlProvider.get();
                AndroidForWorkManager androidForWorkManager = (AndroidForWorkManager) complianceProvider.get();
                ThreatActionListener scanEventNotifier = (ThreatActionListener) locationProvider.get();
                ScanStateHolder scanStateHolder = (ScanStateHolder) androidForWorkProvider.get();
                ProfileSession profileSession = (ProfileSession) appDataProvider.get();
                ExecutorPair executorPair = (ExecutorPair) categoryMapProvider.get();
                ErrorReporterProvider errorReporterProvider = (ErrorReporterProvider) eventBusProvider.get();
                WorkProfileInfoProvider workProfileInfoProvider = (WorkProfileInfoProvider) analyticsProvider.get();
                PathResolver pathResolver = (PathResolver) licenseProvider.get();
                AppListProvider appListProvider = (AppListProvider) schedulerProvider.get();
                ActionsUtils actionsUtils = (ActionsUtils) contextProvider.get();
                EventBus eventBus = (EventBus) statisticsProvider.get();
                AppContextHolder appContextHolder = (AppContextHolder) source;
                // Throws NullPointerException on a null holder, after every provider above has
                // already been read.
                appContextHolder.getClass();
                // Passes thirteen arguments, in the order the slots were read.
                return new ScanLauncher(context, threatActionDispatcher, androidForWorkManager,
                        scanEventNotifier, scanStateHolder, profileSession, executorPair,
                        errorReporterProvider, workProfileInfoProvider, pathResolver,
                        appListProvider, actionsUtils, eventBus);
            }
        }
    }
}
