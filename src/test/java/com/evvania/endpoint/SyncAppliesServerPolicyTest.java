package com.evvania.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.ServerPolicy;

/**
 * "Synchronize" against the administration server's stand-in that the server settings name: the
 * agent trusts its certificate on first connection, opens a session, sends its heartbeat, takes
 * the policy the server hands out and reports the result, ends the session and records a
 * successful sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAppliesServerPolicyTest {

    @Test
    public void syncAppliesThePolicyTheServerSendsAndRecordsSuccess() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
            ServerPolicy.pointAt(server);
            AdministrationSectionSettings admin = KisMainIntents.appComponent.settings.get().getAdministrationSettings();
            server.queueCommand(3, "{\"dwFirewallMode\": 2}");

            syncManager.requestSync(true);
            syncManager.getCurrentSyncTask().get(60, TimeUnit.SECONDS);

            List<String> requests = new ArrayList<>();
            for (AdministrationServer.Request request : server.getReceived()) {
                requests.add(request.name);
            }
            assertEquals("SessionBegin", requests.get(0));
            assertTrue(requests.toString(), requests.contains("Heartbeat"));
            assertTrue("the policy's result went back", requests.contains("PutResult"));
            assertEquals(2, KisMainIntents.appComponent.settingsStorage().getSettings().firewall.level);
            assertEquals("SessionEnd", requests.get(requests.size() - 1));
            assertTrue(admin.isLastSyncSuccessful());
        }
    }
}
