package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The server's SoftWipe replaces the corporate APN and VPN by fixed empty ones and leaves the device itself alone. */
@RunWith(RobolectricTestRunner.class)
public class SoftWipeCommandTest {

    @Test(timeout = 60000)
    public void softResetClearsCorporateNetworkDataWithoutAFactoryReset() {
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        Settings settings = KisMainIntents.appComponent.appSettingsProvider.get();
        assertNull(settings.getAdministrationSettings().getApnSettings());

        CommandItem item = ServerCommands.run(context, AntiThiefCommandType.SoftReset, "cmd-1");

        assertEquals(QueueItem.ItemStatus.FINISHED, item.getStatus());
        assertTrue("APN fixed empty", settings.getAdministrationSettings().getApnSettings().isFixed());
        assertTrue("device VPN fixed empty", settings.getVpnSettings().getDeviceVpnData().isFixed());
        assertEquals("no factory reset", 0, shadowOf(context.getSystemService(DevicePolicyManager.class)).getWipeCalledTimes());
    }
}
