/*
 * Invisible helper that UninstallActivity.finish starts once the flow is done. On first creation
 * it opens the system uninstall dialog for this app's own package. If that dialog returns result 0
 * or 1, it restores the protection state the flow had torn down, then closes.
 */
package com.evvania.selfprotection.gui;

import android.content.Intent;
import android.os.Bundle;

import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.androidforwork.WorkProfileConfigurator;
import com.evvania.events.ScanEvent;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.Settings;

import app.devicepolicy.DevicePolicyWrapper;

import app.core3.ApplicationProvider;

import app.intents.IntentHelper;

import app.webfilter.WebFilterManager;

public class SelfUninstallAndRestoreInvisibleActivity extends BaseAppCompatActivity {
    public WorkProfileConfigurator endpointController;

    public KMSApplication kmsApplication;

    public DevicePolicyWrapper launchContext;

    public dagger.Lazy webFilterProvider;

    public Settings settings;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Request 29 matches the startActivityForResult call in onCreate. Results 0
        // (RESULT_CANCELED) and 1 (RESULT_FIRST_USER) are handled here; any other result code
        // skips the restore and the finish call.
        if (i == 29 && (i2 == 0 || i2 == 1)) {
            if (settings.getAntiPhishingSettings().isWebFilterEnabled()) {
                ((WebFilterManager) webFilterProvider.get()).scheduleEnable();
            }
            WorkProfileConfigurator workProfileConfigurator = endpointController;
            // UninstallActivity unsubscribed the configurator and marked it uninitialized, so it
            // is re-subscribed here only if nothing has initialized it since, and
            // subscribeToSettings runs once.
            if (!workProfileConfigurator.getInitialized()) {
                workProfileConfigurator.setInitialized(true);
                workProfileConfigurator.subscribeToSettings();
            }
            // Applies the current work profile settings whether or not it was re-initialized just
            // above.
            workProfileConfigurator.handleAndroidForWorkSettingsChanged();
            finish();
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.activityLifecycleEventEmitter = (ScanEvent) KisMainIntents.appComponent.activityLifecycleEventEmitterProvider.get();
        this.kmsApplication = ApplicationProvider.provide(KisMainIntents.appComponent.applicationModule);
        this.settings = (Settings) KisMainIntents.appComponent.settingsProvider.get();
        this.endpointController = (WorkProfileConfigurator) KisMainIntents.appComponent.workProfileConfiguratorProvider.get();
        this.webFilterProvider = dagger.internal.DoubleCheck.lazy(KisMainIntents.appComponent.webFilterManagerProvider);
        this.launchContext = KisMainIntents.appComponent.newNotificationHelper();
        super.onCreate(bundle);
        // Runs only on the first creation, so a recreated activity keeps waiting on the open uninstall dialog.
        if (bundle == null) {
            startActivityForResult(IntentHelper.createUninstallIntent(this.launchContext, this.kmsApplication.getPackageName()), 29);
        }
    }
}
