package com.evvania.appconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.os.Looper;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;

import app.galrevan.GalreVanController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An EMM's managed configuration: the restrictions-changed broadcast makes the app apply the bundle and run in managed mode. */
@RunWith(RobolectricTestRunner.class)
public class ManagedConfigurationsTest {

    @Test
    public void restrictionsBundleTurnsManagedModeOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KisMainIntents.appComponent.eulaManagerProvider.get().acceptEula();
        // Built at start-up by the application's initialisation; it listens once its pipeline is subscribed.
        GalreVanController controller = (GalreVanController) KisMainIntents.appComponent.managedConfigurationsController.get();
        long subscribed = System.currentTimeMillis() + 5_000;
        while (!controller.changeSubject.hasSubscribers() && System.currentTimeMillis() < subscribed) {
            Thread.sleep(10);
        }
        Settings settings = KisMainIntents.appComponent.settings.get();
        assertFalse(settings.getManagedConfigurationsSettings().isUsingManagedConfigurations());
        Bundle bundle = new Bundle();
        bundle.putString("KscDeviceNameTag", "Tablet-7");
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(bundle);

        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        long deadline = System.currentTimeMillis() + 10_000;
        while (!settings.getManagedConfigurationsSettings().isUsingManagedConfigurations() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("managed mode on", settings.getManagedConfigurationsSettings().isUsingManagedConfigurations());
    }
}
