/*
 * Shows a progress screen while asking the license controller to refresh the license for the user,
 * with titles for in-progress, success and failure taken from string resources. onCreate takes its
 * dependencies from the application component before the base class is created, then registers a
 * listener with the activation event handler. onDestroy unregisters that listener first. startSync
 * sets a connecting status at partial progress and sends the refresh request with reason USER.
 */
package com.evvania.licensing;

import app.actions.SwitchingEventListener;

import app.core3.ApplicationComponent;

import app.concurrency.ExecutorPair;

import dagger.Lazy;

import app.dependency.LazyDependencyFactory;

import app.license.ActivationEventHandler;
import com.evvania.licensing.LicenseController;
import app.license.LicenseManager;

import android.os.Bundle;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.AbstractKesProgressActivity;
import com.evvania.events.ScanEvent;

public class LicenseRefreshProgressActivity extends AbstractKesProgressActivity {
    public static final int DEFAULT_VALUE = 0;

    public final SwitchingEventListener licenseListener = new SwitchingEventListener(this, 6);

    /**
     * Wrapped as a Lazy, so the controller is obtained only when startSync first calls get.
     */
    public Lazy licenseControllerProvider;

    public ActivationEventHandler activationEventHandler;

    public ExecutorPair executorPair;

    @Override
    public final int getFailureTitleResId() {
        return StringResourceIds.str_license_refresh_title_failure;
    }

    @Override
    public final int getSuccessTitleResId() {
        return StringResourceIds.str_license_refresh_title_success;
    }

    @Override
    public final String getInProgressTitle() {
        return getString(StringResourceIds.str_license_refresh_in_progress);
    }

    @Override
    public final void startSync() {
        statusView.setText(StringResourceIds.str_license_refresh_status_connecting);
        // Shows 30 of the bar's range as an intermediate step while the request is in flight.
        progressBar.setProgress(30);
        ((LicenseManager) (LicenseController) licenseControllerProvider.get()).requestLicenseRefresh(LicenseController.Reason.USER);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        activityLifecycleEventEmitter = (ScanEvent) appComponent.scanEventProvider.get();
        licenseControllerProvider = LazyDependencyFactory.create(appComponent.licenseControllerProvider);
        activationEventHandler = (ActivationEventHandler) appComponent.activationEventHandlerProvider.get();
        executorPair = (ExecutorPair) appComponent.executorPairProvider.get();
        // The fields are assigned before super.onCreate, so they are already set when the base
        // class's creation logic runs.
        super.onCreate(savedInstanceState);
        // Added after the base class is created and removed in onDestroy before the base teardown,
        // so the two calls stay paired.
        activationEventHandler.addListener(licenseListener);
    }

    @Override
    public final void onDestroy() {
        activationEventHandler.removeListener(licenseListener);
        super.onDestroy();
    }
}
