package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;

import adminserver.AdministrationServer;
import admin.message.DelayedMessageStore;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The administrator's message is shown at once while silent mode is off; nothing is held back for
 * later, and the server is told it was shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminMessageCommandTest {

    @Test(timeout = 60000)
    public void messageIsNotifiedWhenSilentModeIsOff() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Map<String, Object> arguments = new LinkedHashMap<>();
        arguments.put("Header", "Device policy");
        arguments.put("Body", "Return the phone to IT");
        arguments.put("ShowPush", true);
        arguments.put("ShowNotification", false);

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "ShowAdminMessage", arguments);
        ServerCommands.sync();

        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-status>2</cc-status>"));
        assertTrue("nothing held back", new DelayedMessageStore(context).loadDelayedMessages().isEmpty());
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size());
        server.close();
    }
}
