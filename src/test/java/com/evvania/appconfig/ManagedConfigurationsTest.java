package com.evvania.appconfig;

import static org.junit.Assert.assertEquals;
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
import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.evvania.kmsshared.settings.Settings;

import app.galrevan.GalreVanController;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.BehindSdk;

/**
 * An EMM's managed configuration: the restrictions-changed broadcast makes the app run in managed
 * mode and, once the start has passed the SDK step, apply the bundle's server to the endpoint
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagedConfigurationsTest {

    @Test
    public void restrictionsBundleSetsTheServerAndAMalformedAddressIsRefused() throws Exception {
        Application app = BehindSdk.start();
        KisMainIntents.appComponent.eulaManagerProvider.get().acceptEula();
        // Built at start-up by the application's initialisation; it listens once its pipeline is subscribed.
        GalreVanController controller = (GalreVanController) KisMainIntents.appComponent.managedConfigurationsController.get();
        waitFor(controller.changeSubject::hasSubscribers);
        Settings settings = KisMainIntents.appComponent.settings.get();
        AdministrationSectionSettings administration = settings.getAdministrationSettings();
        assertFalse(settings.getManagedConfigurationsSettings().isUsingManagedConfigurations());
        Bundle bundle = new Bundle();
        bundle.putString("ServerAddress", "ksc.example.org:13292");
        bundle.putString("KscGroup", "Tablets");
        apply(app, bundle);
        waitFor(() -> "ksc.example.org".equals(administration.getSecurityCenterAddress()));

        assertTrue("managed mode on", settings.getManagedConfigurationsSettings().isUsingManagedConfigurations());
        assertEquals(13292, administration.getSecurityCenterPort());
        assertEquals("Tablets", administration.getSecurityCenterGroup());

        long applied = settings.getManagedConfigurationsSettings().getLastManagedConfigurationsUpdateDate();
        bundle.putString("ServerAddress", "other.example.org:port");
        Thread.sleep(5);
        apply(app, bundle);
        waitFor(() -> settings.getManagedConfigurationsSettings().getLastManagedConfigurationsUpdateDate() != applied);

        assertEquals("ksc.example.org", administration.getSecurityCenterAddress());
        assertEquals(13292, administration.getSecurityCenterPort());
    }

    private static void apply(Application app, Bundle bundle) {
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(bundle);
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
