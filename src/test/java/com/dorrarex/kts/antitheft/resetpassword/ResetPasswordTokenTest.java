package com.dorrarex.kts.antitheft.resetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import adminserver.AdministrationServer;

import com.dorrarex.kts.antitheft.ServerCommands;
import com.evvania.kmsshared.DeviceAdminChecker;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTokenTest {

    /**
     * A password from the server is set with the reset-password token only once the token is
     * active; while it is inactive the command is refused and reported failed.
     */
    @Test(timeout = 90000)
    public void serverPasswordIsSetOnlyWithAnActiveToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setDeviceOwner(admin);
        // On a device with a screen lock the token stays inactive until the user confirms it.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "ResetPassword", Collections.singletonMap("Password", "1357"));
        ServerCommands.sync();
        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-id>cmd-1</cc-id><cc-status>3</cc-status>") && status.contains("Inactive"));
        assertNull(shadowOf(dpm).getLastSetPassword());

        shadowOf(dpm).activateResetToken(admin);
        server.queueCustomCommand("cmd-2", "ResetPassword", Collections.singletonMap("Password", "2468"));
        ServerCommands.sync();
        status = ServerCommands.status(server, "cmd-2");
        assertTrue(status, status.contains("<cc-id>cmd-2</cc-id><cc-status>2</cc-status>"));
        assertEquals("2468", shadowOf(dpm).getLastSetPassword());
        server.close();
    }
}
