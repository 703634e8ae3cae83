package com.dorrarex.kts.antitheft.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Looper;
import android.telephony.TelephonyManager;

import adminserver.AdministrationServer;

import com.dorrarex.kts.antitheft.ServerCommands;
import com.evvania.kmsshared.DeviceAdminChecker;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RebootCommandTest.RebootingDevicePolicyManager.class)
public class RebootCommandTest {

    /** Counts the reboots the device owner asks for. */
    @Implements(DevicePolicyManager.class)
    public static class RebootingDevicePolicyManager extends ShadowDevicePolicyManager {
        static final AtomicInteger reboots = new AtomicInteger();

        @Implementation
        protected void reboot(ComponentName admin) {
            reboots.incrementAndGet();
        }
    }

    /** The server's reboot waits while a call is active, then reboots the device and is reported done. */
    @Test(timeout = 90000)
    public void serverRebootWaitsUntilNoCallIsActive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(DeviceAdminChecker.getAdminComponent(app));
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "Reboot", Collections.emptyMap());
        ServerCommands.sync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(0, RebootingDevicePolicyManager.reboots.get());

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, RebootingDevicePolicyManager.reboots.get());
        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-id>cmd-1</cc-id><cc-status>2</cc-status>"));
        server.close();
    }
}
