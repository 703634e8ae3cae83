/*
 * Backs the antivirus overview screen with LiveData for the last scan, database status, license,
 * Security Center connection, policy, root state and managed-configuration state. The constructor
 * seeds each value once from the injected providers. Afterwards, the five OverviewEventListener
 * instances and the registered OverviewStatusCallback repost values with postValue when events or
 * database results arrive. A nested ProtectionStatusViewModel writes its integer protection state
 * into pendingState, and onCleared detaches that child's subscriptions and listeners.
 */
package com.dorrarex.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.galrevan.ManagedConfigurationsController;
import app.galrevan.GalreVanController;
import javax.inject.Provider;
import app.antivirus.rtp.EventDispatcher;

import com.dorrarex.antivirus.AntivirusCallbacks;
import com.evvania.antivirus.AntivirusDatabasesStatus;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.Settings;

public final class AntivirusOverviewViewModel extends DisposableViewModel {
    public final MutableLiveData databasesStatus;
    public final MutableLiveData databasesUpdateTime;
    public final Provider antivirusPolicyProvider;
    public final Provider licenseEvents;
    public final Provider antivirusEvents;
    public final Provider stateNotifier;
    public final Provider galreVanEvents;
    public final Provider endpointEvents;
    public final OverviewEventListener scanEventListener;
    public final OverviewEventListener licenseListener;
    public final OverviewEventListener updateListener;
    public final OverviewEventListener protectionListener;
    public final OverviewEventListener policyListener;
    public final Provider licenseProvider;
    public final MutableLiveData lastScanDate;
    public final MutableLiveData lastScanType;
    public final MutableLiveData lastScanFilesCount;
    public final MutableLiveData licenseInfo;
    public final MutableLiveData securityCenterState;
    public final MutableLiveData policyEnabled;
    public final Provider kesEvents;
    public final MutableLiveData rootState;
    public final MutableLiveData pendingState;
    public final MutableLiveData protectionEnabled;
    public final ProtectionStatusViewModel protectionStatusViewModel;
    public final Provider settingsProvider;
    public final Provider securityCenterProvider;
    public final Provider executor;
    public final CompositeSettingSubscription subscriptions;

    public final EventDispatcher settingsListener;

    {
        // Created empty, so observers see null until a database event or a successful
        // OverviewStatusCallback posts a timestamp.
        this.databasesUpdateTime = new MutableLiveData();
        // Shared with the ProtectionStatusViewModel built in the constructor, which posts its
        // computed integer state here. The initializer block runs before the constructor body, so
        // this exists when the child is created.
        this.pendingState = new MutableLiveData();
        subscriptions = new CompositeSettingSubscription();
        // The kind passed here selects the branch in OverviewEventListener.onEvent: 0 for scan
        // events, 1 for license, 2 for updates, 3 for managed-configuration state, and 4 for
        // policy sync. Each branch casts the event to its own type, so a listener must receive
        // only that type.
        this.scanEventListener = new OverviewEventListener(this, 0);
        this.licenseListener = new OverviewEventListener(this, 1);
        this.updateListener = new OverviewEventListener(this, 2);
        this.protectionListener = new OverviewEventListener(this, 3);
        this.policyListener = new OverviewEventListener(this, 4);
        this.settingsListener = new EventDispatcher(this, 3);
    }


    /**
     * The settings, license, Security Center and GalreVan providers are queried right away to seed
     * the LiveData; the rest are only stored. The sixth provider is kept as executor, which
     * OverviewStatusCallback resolves to an ExecutorPair.
     */
    public AntivirusOverviewViewModel(
            Provider settingsProvider,
            Provider licenseProvider,
            Provider galreVanProvider,
            Provider securityCenterProvider,
            Provider antivirusPolicyProvider,
            Provider provider6,
            Provider licenseEvents,
            Provider antivirusEvents,
            Provider stateNotifier,
            Provider galreVanEvents,
            Provider endpointEvents,
            Provider kesEvents
    ) {
        this.settingsProvider = settingsProvider;
        this.licenseProvider = licenseProvider;
        this.securityCenterProvider = securityCenterProvider;
        this.protectionStatusViewModel = new ProtectionStatusViewModel(this.pendingState);
        this.antivirusPolicyProvider = antivirusPolicyProvider;
        this.executor = provider6;
        this.licenseEvents = licenseEvents;
        this.antivirusEvents = antivirusEvents;
        this.stateNotifier = stateNotifier;
        this.galreVanEvents = galreVanEvents;
        this.endpointEvents = endpointEvents;
        this.kesEvents = kesEvents;
        // Each seed calls settingsProvider.get() again instead of keeping one Settings instance.
        this.lastScanDate = new MutableLiveData(Long.valueOf(((Settings) settingsProvider.get()).getAntivirusSettings().getLastScanDate()));
        AntivirusScanStartParams lastScanInfo = ((Settings) settingsProvider.get()).getAntivirusSettings().getLastScanInfo();
        // A missing last scan info gives a null scan type rather than a default;
        // OverviewEventListener repeats this rule on scan events.
        this.lastScanType = new MutableLiveData(lastScanInfo != null ? lastScanInfo.getScanType() : null);
        this.lastScanFilesCount = new MutableLiveData(Integer.valueOf(((Settings) settingsProvider.get()).getAntivirusSettings().getLastScanFilesCount()));
        this.licenseInfo = new MutableLiveData(((LicenseManager) (LicenseController) licenseProvider.get()).licenseInfo);
        SyncManager syncManager = (SyncManager) (SyncListener) securityCenterProvider.get();
        // Sync disabled gives NotConnected whatever the connection. Enabled and connected gives
        // Connected. Enabled but not connected gives WaitingForConnection.
        this.securityCenterState = new MutableLiveData(!syncManager.isSyncEnabled()
                ? DeviceStateInfoViewModel.SecurityCenterConnectionState.NotConnected
                : syncManager.isConnected() ? DeviceStateInfoViewModel.SecurityCenterConnectionState.Connected
                : DeviceStateInfoViewModel.SecurityCenterConnectionState.WaitingForConnection);
        // Any nonzero policy value counts as enabled; OverviewEventListener applies the same test
        // when a sync finishes.
        this.policyEnabled = new MutableLiveData(Boolean.valueOf(((Settings) settingsProvider.get()).getAdministrationSettings().getPolicy() != 0));
        this.rootState = new MutableLiveData(((Settings) settingsProvider.get()).getApplicationControlSettings().getRootState());
        // The GalreVan provider is read only here and not kept, so later changes arrive through
        // the kind 3 listener.
        this.protectionEnabled = new MutableLiveData(Boolean.valueOf(((GalreVanController) (ManagedConfigurationsController) galreVanProvider.get()).isUsingManagedConfigurations()));
        // Starts as Unknown until scan-listener database events, a completed update or a
        // successful OverviewStatusCallback post AvDatabaseAge.getStatus().
        this.databasesStatus = new MutableLiveData(AntivirusDatabasesStatus.Unknown);
        // The kind 0 callback holds this view model. On success it queues a task on the secondary
        // executor and refreshes databasesStatus and databasesUpdateTime.
        AntivirusCallbacks.register(new OverviewStatusCallback(this, 0));
    }


    /**
     * Tears down the child ProtectionStatusViewModel. Its setting subscriptions end, and the two
     * listeners it added in its constructor are removed, so events no longer reach it after the
     * screen is gone.
     */
    @Override
    public final void onCleared() {
        super.onCleared();
        ProtectionStatusViewModel protectionStatusViewModel = this.protectionStatusViewModel;

        protectionStatusViewModel.subscriptions.unsubscribeAll();
        protectionStatusViewModel.settingsNotifier.removeListener(protectionStatusViewModel.settingsListener);
        protectionStatusViewModel.eventBus.removeListener(protectionStatusViewModel.eventListener);
    }
}
