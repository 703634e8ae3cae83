/*
 * Computes an integer protection state from the cloud check, license and SDK accessibility
 * service, and posts it into a LiveData supplied by its owner. The constructor takes its
 * collaborators from the application component and subscribes to anti-phishing settings. It then
 * adds listeners to the accessibility event source and the protection event bus, and computes the
 * first value. The owner must later remove those listeners and subscriptions, as
 * AntivirusOverviewViewModel.onCleared does.
 */
package com.dorrarex.viewmodel;

import androidx.lifecycle.MutableLiveData;

import accessibility.AccessibilityEventSource;
import app.actions.SwitchingEventListener;
import app.license.state.LicenseState;
import app.core3.ApplicationComponent;
import app.dependency.LazyDependencyFactory;
import alvebex.CloudCheckProvider;
import alvebex.KsnController;
import javax.inject.Provider;
import app.antivirus.rtp.SettingsChangeHandler;
import app.sdk.SdkFacade;
import app.state.AppState;

import com.norsavia.accessibility.AccessibilityStatus;
import com.evvania.KisMainIntents;
import com.evvania.events.ProtectionEvent;
import com.evvania.kmsshared.settings.CompositeSettingSubscription;
import com.evvania.kmsshared.settings.SettingsProvider;

public final class ProtectionStatusViewModel {
    public final CompositeSettingSubscription subscriptions;
    public final ProtectionEvent eventBus;
    public final ProtectionStatusEventListener eventListener = new ProtectionStatusEventListener(this, 0);
    /**
     * Shared with the owner; this class only writes to it.
     */
    public final MutableLiveData state;
    public final AppState protectionProvider;
    public final Provider accessibilityProvider;
    public final AccessibilityEventSource settingsNotifier;
    public final SwitchingEventListener settingsListener;
    public final Provider licenseProvider;
    public final SettingsProvider settingsProvider;


    public ProtectionStatusViewModel(MutableLiveData mutableLiveData) {
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        this.subscriptions = new CompositeSettingSubscription();
        this.settingsListener = new SwitchingEventListener(this, 11);
        this.accessibilityProvider = LazyDependencyFactory.create(appComponent.sdkInitializerProvider);
        this.licenseProvider = LazyDependencyFactory.create(appComponent.cloudCheckProvider);
        this.protectionProvider = (AppState) appComponent.appStateProvider.get();
        this.settingsProvider = (SettingsProvider) appComponent.settingsProvider.get();
        this.settingsNotifier = (AccessibilityEventSource) appComponent.accessibilityEventSourceProvider.get();
        this.eventBus = (ProtectionEvent) appComponent.protectionEventProvider.get();
        // Assigned before any subscription or listener is added, since each of them can lead to
        // updateStatus posting here.
        state = mutableLiveData;
        // Subscribes a SettingsChangeHandler for this view model to the values returned by
        // getAll() of the anti-phishing settings subject.
        subscriptions.subscribe(new SettingsChangeHandler(this, 12), settingsProvider.getAntiPhishingSettings().getSubject().getAll());

        this.settingsNotifier.addListener(this.settingsListener);
        this.eventBus.addListener(this.eventListener);
        updateStatus();
    }

    /**
     * Checks run in priority order. Cloud check disabled gives 2. Unlicensed gives 4. SDK not
     * initialized or accessibility service not enabled gives 3. An enabled service gives 1 when
     * unrestricted and 0 when restricted. For example, a licensed, unrestricted device with the
     * cloud check on and the service enabled posts 1.
     */
    public final void updateStatus() {
        int i;
        if (!((KsnController) (CloudCheckProvider) this.licenseProvider.get()).isKsnEnabled()) {
            i = 2;
        } else if (!((LicenseState) this.protectionProvider).isLicensed()) {
            i = 4;
        } else {
            // Resolves the SDK initializer before its state is read.
            this.accessibilityProvider.get();
            if (SdkFacade.initialized) {
                this.accessibilityProvider.get();
                if (SdkFacade.getSdk().getAccessibilityStatus() == AccessibilityStatus.ServiceEnabled) {
                    i = !((LicenseState) this.protectionProvider).isRestricted() ? 1 : 0;
                } else {
                    i = 3;
                }
            } else {
                i = 3;
            }
        }
        // postValue lets listener callbacks run this off the main thread; observers receive the
        // latest value there.
        this.state.postValue(i);
    }
}
