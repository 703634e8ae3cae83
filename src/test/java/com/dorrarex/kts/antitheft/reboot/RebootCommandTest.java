package com.dorrarex.kts.antitheft.reboot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evvania.selfprotection.DeviceAdmin;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RebootCommandTest {

    /** A reboot command taken during a call stays pending until the call ends, then is carried out. */
    @Test
    public void rebootCommandWaitsUntilNoCallIsActive() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setDeviceOwner(new ComponentName(app, DeviceAdmin.class));
        ShadowTelephonyManager telephony =
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        RebootCommandManagerImpl manager = new RebootCommandManagerImpl(app);
        SharedPreferences preferences = manager.getSettings().preferences;

        manager.onRebootCommand("42");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("42", preferences.getString(RebootCommandManagerImpl.KEY_COMMAND_ID, ""));

        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("", preferences.getString(RebootCommandManagerImpl.KEY_COMMAND_ID, ""));
    }
}
