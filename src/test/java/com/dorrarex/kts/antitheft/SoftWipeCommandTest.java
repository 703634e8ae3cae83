package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;

import adminserver.AdministrationServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The server's SoftReset wipes the corporate data (the accounts' automatic sync is turned off
 * first), leaves the device itself alone and tells the server it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftWipeCommandTest {

    @Test(timeout = 60000)
    public void softResetWipesCorporateDataWithoutAFactoryReset() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver.setMasterSyncAutomatically(true);

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "SoftReset", Collections.emptyMap());
        ServerCommands.sync();

        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-status>2</cc-status>"));
        assertFalse("accounts' sync off", ContentResolver.getMasterSyncAutomatically());
        assertEquals("no factory reset", 0, shadowOf(context.getSystemService(DevicePolicyManager.class)).getWipeCalledTimes());
        server.close();
    }
}
