package com.dorrarex.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.settings.FcmSettingsSection;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.ServerPolicy;

/**
 * The device's push registration goes to the administration server when the network comes up,
 * once: after the server took it, a later network change sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationReportTest {

    @Test
    public void registrationIsReportedOnce() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
            ServerPolicy.pointAt(server);
            FcmSettingsSection fcm = KisMainIntents.appComponent.settings.get().getFcmSettings();
            fcm.edit().setSenderId("401234").setRegistrationId("device-token-1").commit();
            ConnectivityStateNotifier network = KisMainIntents.appComponent.connectivityStateNotifierProvider.get();

            network.onNetworkOnlineStateChanged(true);
            syncManager.getRegistrationReportTask().get(60, TimeUnit.SECONDS);
            long deadline = System.currentTimeMillis() + 10_000;
            while (!fcm.isRegistrationIdReported() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue("the registration is marked reported", fcm.isRegistrationIdReported());
            network.onNetworkOnlineStateChanged(true);
            syncManager.getRegistrationReportTask().get(60, TimeUnit.SECONDS);

            long reports = server.getReceived().stream().filter(r -> r.name.equals("PutGcmRegistrationStatus")).count();
            assertEquals(1, reports);
        }
    }
}
