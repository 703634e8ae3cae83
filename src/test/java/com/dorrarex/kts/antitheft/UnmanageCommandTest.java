package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.certs.CommandProcessor;
import app.certs.DoneEvent;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.selfprotection.gui.UninstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The server's Unmanage command allows the uninstall, wipes the corporate data, waits for the
 * server interaction to finish and then opens the uninstall screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnmanageCommandTest {

    @Test(timeout = 90000)
    public void unmanageAllowsUninstallAndOpensTheUninstallScreen() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = KisMainIntents.appComponent.appSettingsProvider.get();

        Thread command = new Thread(() -> ServerCommands.run(context, AntiThiefCommandType.UnmanageDevice, "cmd-1"));
        command.start();
        CommandProcessor serverEvents = KisMainIntents.appComponent.commandProcessorSupplier.get();
        while (command.isAlive()) {
            serverEvents.post(new DoneEvent());
            ShadowLooper.idleMainLooper();
            command.join(100);
        }

        assertTrue("uninstall allowed", settings.getSystemManagementSettings().isUninstallAllowed());
        assertTrue("corporate APN wiped", settings.getAdministrationSettings().getApnSettings().isFixed());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UninstallActivity.class.getName(), next.getComponent().getClassName());
    }
}
