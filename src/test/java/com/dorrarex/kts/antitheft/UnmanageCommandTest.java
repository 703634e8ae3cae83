package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;

/**
 * The server's UnmanageDevice allows the uninstall, tells the server it is done, waits until that
 * exchange has ended, wipes the corporate data and then opens the uninstall screen, without waiting
 * out the minute it allows for that exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class UnmanageCommandTest {

    @Test(timeout = 30000)
    public void unmanageAllowsUninstallAndOpensTheUninstallScreen() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        BehindSdk.start();
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = KisMainIntents.appComponent.appSettingsProvider.get();

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "UnmanageDevice", Collections.emptyMap());
        ServerCommands.sync();

        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-status>2</cc-status>"));
        assertTrue("uninstall allowed", settings.getSystemManagementSettings().isUninstallAllowed());
        Intent next = null;
        while (next == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(UninstallActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("corporate APN wiped", settings.getAdministrationSettings().getApnSettings().isFixed());
        server.close();
    }
}
