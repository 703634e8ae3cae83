package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;

import adminserver.AdministrationServer;

import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivationUtils;
import unnamed.GeneralSettings;
import unnamed.Settings2;

/**
 * The custom commands of a sync reach the anti-theft queue by their type: a BlockDevice locks the
 * device and is reported done; a type the agent does not know, and a WipeAppData without the
 * package it names, are refused and reported failed with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCommandsTest {

    @Test(timeout = 90000)
    public void knownCommandsRunAndOthersAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ActivationUtils.getDeviceAdminComponent(app));
        GeneralSettings general = (GeneralSettings) Settings2.instance.getSection(6);
        general.setValue(27, "user@example.com");
        general.save();

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "BlockDevice", Collections.emptyMap());
        server.queueCustomCommand("cmd-2", "RebootDevice", Collections.emptyMap());
        server.queueCustomCommand("cmd-3", "WipeAppData", Collections.emptyMap());
        ServerCommands.sync();

        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-id>cmd-1</cc-id><cc-status>2</cc-status>"));
        assertEquals(DeviceAdminLockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        status = ServerCommands.status(server, "cmd-2");
        assertTrue(status, status.contains("<cc-id>cmd-2</cc-id><cc-status>3</cc-status>") && status.contains("Unknown command"));
        status = ServerCommands.status(server, "cmd-3");
        assertTrue(status, status.contains("<cc-id>cmd-3</cc-id><cc-status>3</cc-status>") && status.contains("Cannot get package name"));
        server.close();
    }
}
