package com.evvania.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.fenvevel.webclips.WebClipsSettingsEntry;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.ServerPolicy;

/**
 * A policy that the administration server's stand-in hands out during "Synchronize" reaches the
 * settings sections that the features read; a later policy replaces it, and a malformed one
 * changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWritesServerPolicyTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    @Test
    public void policyReachesTheSectionsAndALaterPolicyReplacesIt() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            sync(server, policy(true, "a"));
            assertPolicy(true, "a");

            sync(server, policy(false, "b"));
            assertPolicy(false, "b");
            assertEquals("the dropped SCEP profile is removed", List.of("a cert"),
                    settings().getScepSettings().getProfilesToDelete());
        }
    }

    @Test
    public void malformedPolicyChangesNothing() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            sync(server, policy(true, "a"));

            sync(server, "{\"DeviceProhibitCamera\": false, \"WebClips\": 7}");
            assertFalse(settings().getAdministrationSettings().isLastSyncSuccessful());
            sync(server, null);

            assertTrue(settings().getAdministrationSettings().isLastSyncSuccessful());
            assertPolicy(true, "a");
        }
    }

    /** The server's SMS status-id command arrives with an empty list; the sync still succeeds. */
    @Test
    public void emptySmsStatusIdListKeepsTheSyncSuccessful() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            server.queueCommand(8, "");
            sync(server, null);

            assertTrue(settings().getAdministrationSettings().isLastSyncSuccessful());
        }
    }

    private static String policy(boolean on, String name) {
        return "{\"DeviceProhibitCamera\": " + on + ", \"EnableAndroidForWorkProfile\": " + on
                + ", \"ConfiguredWifiNetworks\": [{\"SSID\": \"" + name + "-net\", \"SecurityType\": \"OPEN\"}]"
                + ", \"SamsungApnProfile\": {\"name\": \"" + name + "-apn\", \"user\": \"u\", \"password\": \"p\","
                + " \"authType\": 0, \"mcc\": \"250\", \"mnc\": \"01\", \"srvAddress\": \"\", \"type\": \"\","
                + " \"proxy\": \"\", \"proxyPort\": \"\", \"fixed\": true}"
                + ", \"WallpaperData\": {\"ImageUrl\": \"https://img.example.org/" + name + ".png\"}"
                + ", \"WebClips\": [{\"WebClipEntryId\": \"" + name + "1\", \"WebClipEntryName\": \"Mail\","
                + " \"WebClipEntryUrl\": \"https://" + name + ".example.org/mail\", \"WebClipEntryBase64Icon\": \"iVBORw0KGgo=\"},"
                + " {\"WebClipEntryName\": \"Wiki\", \"WebClipEntryUrl\": \"https://" + name + ".example.org/wiki\"}]"
                + ", \"SingleAppModePackageName\": \"com.example.pos." + name + "\""
                + ", \"dwAppControlMode\": 0, \"dwAppControlDoNotBlockForbiddenApps\": false,"
                + " \"dwAppControlDeleteBlockedApps\": false, \"dwAppControlBlockSystemApps\": false,"
                + " \"AppControlList\": [{\"AppControlItemName\": \"Game\","
                + " \"AppControlItemPackage\": \"com.example.game." + name + "\", \"AppControlItemType\": 0}]"
                + ", \"ScepConnectionList\": [{\"ScepConnectionName\": \"CA\", \"ScepConnectionUrl\": \"http://ca.example.org/scep\","
                + " \"ScepConnectionChallengeType\": 0}]"
                + ", \"ScepProfileList\": [{\"ScepProfileName\": \"" + name + " cert\", \"ScepProfileConnectionName\": \"CA\"}]"
                + ", \"TouchDownServerAddress\": \"mail." + name + ".example.org\""
                + ", \"AntiTheftRecoveryCode\": \"" + name + "-pin\"}";
    }

    private static void assertPolicy(boolean on, String name) {
        Settings settings = settings();
        assertEquals(on, settings.getSystemManagementSettings().isCameraProhibited());
        assertEquals(name + "-net", settings.getWifiSettings().getNetworks().getNetworks().get(0).getSsid());
        assertEquals(name + "-apn", settings.getAdministrationSettings().getApnSettings().getAccessPointName());
        assertEquals("https://img.example.org/" + name + ".png", settings.getWallpaperSettings().getImageUrl());
        List<WebClipsSettingsEntry> webClips = settings.getWebClipsSettings().getWebClips();
        assertEquals(2, webClips.size());
        assertEquals("https://" + name + ".example.org/wiki", webClips.get(1).getUrl());
        assertTrue("the icon is kept in a file", new File(webClips.get(0).getIconFilename()).isFile());
        assertEquals("com.example.pos." + name, settings.getSingleAppModeSettings().getSingleAppPackageName());
        assertEquals("com.example.game." + name,
                settings.getApplicationControlSettings().getAppsList().iterator().next().packageName);
        assertEquals("http://ca.example.org/scep", settings.getScepSettings().getConnections().get("CA").getScepUrl());
        assertTrue(settings.getScepSettings().getProfiles().containsKey(name + " cert"));
        assertEquals(on, settings.getAndroidForWorkSettings().isProfileEnabled());
        assertEquals("mail." + name + ".example.org", settings.getTouchDownSettings().getServer());
        assertEquals(name + "-pin", settings.getGeneralSettings().getLockPin());
    }

    private static Settings settings() {
        return (Settings) KisMainIntents.appComponent.settings.get();
    }

    /** Synchronizes with the server once, after queueing the policy (unless null). */
    private static void sync(AdministrationServer server, String policy) throws Exception {
        SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
        ServerPolicy.pointAt(server);
        if (policy != null) {
            server.queueCommand(3, policy);
        }
        syncManager.requestSync(true);
        syncManager.getCurrentSyncTask().get(60, TimeUnit.SECONDS);
    }
}
