/*
 * Writes dependencies straight into fields of the alarm event classes. Each static method takes an
 * event instance and one value and assigns that value to a single field, with no null check and
 * nothing returned. Overloads share a name and differ only in the event class they target, so the
 * argument's declared type chooses the field. Because each setter assigns a distinct field, the
 * calls can run in any order. The class holds no state and, being abstract, cannot be instantiated
 * itself.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import app.antivirus.AntivirusEventRepository;
import app.featureflags.FeatureFlagChecker;

import com.evvania.kmsshared.settings.Settings;

import javax.inject.Provider;

public abstract class AlarmEventInjector {
    /**
     * SynchronizationPeriodicEvent takes Settings, its date preferences and the feature flag
     * checker as direct instances; only its endpoint service arrives as a Provider.
     */
    public static void setSettings(SynchronizationPeriodicEvent synchronizationPeriodicEvent, Settings settings) {
        synchronizationPeriodicEvent.mSettings = settings;
    }

    /**
     * Accepts the concrete SynchronizationDatePreferences, the same class AlarmScheduler casts its
     * sync preferences holder to.
     */
    public static void setSynchronizationEventPreferences(SynchronizationPeriodicEvent synchronizationPeriodicEvent, SynchronizationDatePreferences synchronizationDatePreferences) {
        synchronizationPeriodicEvent.mSynchronizationEventPreferences = synchronizationDatePreferences;
    }

    /**
     * Most setters store a Provider, so the field holds the handle, not a resolved
     * dependency.
     */
    public static void setWebFilterAgreementInteractor(StatusCheckEvent statusCheckEvent, Provider provider) {
        // Provider is used as a raw type, so the compiler does not check what get() on this handle
        // will return.
        statusCheckEvent.mWebFilterAgreementInteractor = provider;
    }

    /**
     * BasesExpiredSingleTimeEvent receives only Provider handles: this emitter and its
     * notification.
     */
    public static void setAntivirusEventEmitter(BasesExpiredSingleTimeEvent basesExpiredSingleTimeEvent, Provider provider) {
        basesExpiredSingleTimeEvent.mAntivirusEventEmitter = provider;
    }

    /**
     * BasesUpdateRetryEvent gets its repository as a direct instance, unlike its other three
     * fields, which take Provider values.
     */
    public static void setAntivirusEventRepository(BasesUpdateRetryEvent basesUpdateRetryEvent, AntivirusEventRepository antivirusEventRepository) {
        basesUpdateRetryEvent.mAntivirusEventRepository = antivirusEventRepository;
    }

    /**
     * ScannerPeriodicEvent gets two Provider handles, the antivirus service here and the license
     * controller further down.
     */
    public static void setAntivirusService(ScannerPeriodicEvent scannerPeriodicEvent, Provider provider) {
        scannerPeriodicEvent.mAntivirusService = provider;
    }

    /**
     * Two overloads write mBasesUpdater on different event classes, and the argument's declared
     * type decides which one is called.
     */
    public static void setBasesUpdater(BasesUpdateRetryEvent basesUpdateRetryEvent, Provider provider) {
        basesUpdateRetryEvent.mBasesUpdater = provider;
    }

    public static void setBasesUpdater(UpdaterPeriodicEvent updaterPeriodicEvent, Provider provider) {
        updaterPeriodicEvent.mBasesUpdater = provider;
    }

    public static void setComplianceService(CompliancePunishmentAlarmEvent compliancePunishmentAlarmEvent, Provider provider) {
        compliancePunishmentAlarmEvent.mComplianceService = provider;
    }

    /**
     * As with setBasesUpdater, each retry event class has its own overload for the same
     * connectivity dependency.
     */
    public static void setConnectivityStateNotifier(BasesUpdateRetryEvent basesUpdateRetryEvent, Provider provider) {
        basesUpdateRetryEvent.mConnectivityStateNotifier = provider;
    }

    public static void setConnectivityStateNotifier(SynchronizationRetryEvent synchronizationRetryEvent, Provider provider) {
        synchronizationRetryEvent.mConnectivityStateNotifier = provider;
    }

    /**
     * StatusCheckEvent takes its Context and Settings as direct instances, while its other
     * dependencies are Provider handles.
     */
    public static void setContext(StatusCheckEvent statusCheckEvent, Context context) {
        statusCheckEvent.mContext = context;
    }

    /**
     * The endpoint service goes to three event classes, the status check and both synchronization
     * events, each through its own overload.
     */
    public static void setEndpointService(StatusCheckEvent statusCheckEvent, Provider provider) {
        statusCheckEvent.mEndpointService = provider;
    }

    public static void setEndpointService(SynchronizationPeriodicEvent synchronizationPeriodicEvent, Provider provider) {
        synchronizationPeriodicEvent.mEndpointService = provider;
    }

    public static void setEndpointService(SynchronizationRetryEvent synchronizationRetryEvent, Provider provider) {
        synchronizationRetryEvent.mEndpointService = provider;
    }

    /**
     * Only SynchronizationRetryEvent receives this repository.
     */
    public static void setLanvaViaStateChangedEventRepository(SynchronizationRetryEvent synchronizationRetryEvent, Provider provider) {
        synchronizationRetryEvent.mLanvaViaStateChangedEventRepository = provider;
    }

    /**
     * The feature flag checker is stored directly, not wrapped in a Provider.
     */
    public static void setFeatureFlagsConfig(SynchronizationPeriodicEvent synchronizationPeriodicEvent, FeatureFlagChecker featureFlagChecker) {
        synchronizationPeriodicEvent.mFeatureFlagsConfig = featureFlagChecker;
    }

    public static void setGdprAgreementsInteractor(StatusCheckEvent statusCheckEvent, Provider provider) {
        statusCheckEvent.mGdprAgreementsInteractor = provider;
    }

    public static void setGpsStateNotifier(StatusCheckEvent statusCheckEvent, Provider provider) {
        statusCheckEvent.mGpsStateNotifier = provider;
    }

    public static void setKsnAvailabilityController(StatusCheckEvent statusCheckEvent, Provider provider) {
        statusCheckEvent.mKsnAvailabilityController = provider;
    }

    public static void setLicenseController(ScannerPeriodicEvent scannerPeriodicEvent, Provider provider) {
        scannerPeriodicEvent.mLicenseController = provider;
    }

    public static void setNetworkListener(BasesUpdateRetryEvent basesUpdateRetryEvent, Provider provider) {
        basesUpdateRetryEvent.mNetworkListener = provider;
    }

    public static void setNetworkListener(SynchronizationRetryEvent synchronizationRetryEvent, Provider provider) {
        synchronizationRetryEvent.mNetworkListener = provider;
    }

    /**
     * Notification handles go to both the expired-bases event and the updater event.
     */
    public static void setNotification(BasesExpiredSingleTimeEvent basesExpiredSingleTimeEvent, Provider provider) {
        basesExpiredSingleTimeEvent.mNotification = provider;
    }

    public static void setNotification(UpdaterPeriodicEvent updaterPeriodicEvent, Provider provider) {
        updaterPeriodicEvent.mNotification = provider;
    }

    public static void setPermissionChecker(StatusCheckEvent statusCheckEvent, Provider provider) {
        statusCheckEvent.mPermissionChecker = provider;
    }

    /**
     * UpdaterPeriodicEvent's scheduler arrives as a Provider, like its bases updater and
     * notification.
     */
    public static void setScheduler(UpdaterPeriodicEvent updaterPeriodicEvent, Provider provider) {
        updaterPeriodicEvent.mScheduler = provider;
    }

    public static void setSdkEventRepository(StatusCheckEvent statusCheckEvent, Provider provider) {
        statusCheckEvent.mSdkEventRepository = provider;
    }

    /**
     * Mirrors the Settings overload for SynchronizationPeriodicEvent at the top of the class.
     */
    public static void setSettings(StatusCheckEvent statusCheckEvent, Settings settings) {
        statusCheckEvent.mSettings = settings;
    }
}
