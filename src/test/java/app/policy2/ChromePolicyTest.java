package app.policy2;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import app.devicepolicy.ShadowClearableDevicePolicyManager;

import com.evvania.kmsshared.DeviceAdminChecker;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClearableDevicePolicyManager.class)
public class ChromePolicyTest {

    /**
     * On a licensed device that the app owns, the URL blocklist given by "Synchronize" reaches
     * Chrome's restrictions.
     */
    @Test(timeout = 60000)
    public void blocklistFromTheServerReachesChrome() throws Exception {
        DevicePolicyManager dpm = startLicensedOnOwnedDevice();
        ComponentName admin = DeviceAdminChecker.getAdminComponent(RuntimeEnvironment.getApplication());
        ServerPolicy.sync("{\"GoogleChromePolicyUrlBlocklist\": [\"*.gambling.example\", \"evil.example\"]}");

        // Section subscribers hear of the change after a 50 ms debounce, off the main thread.
        String[] blocklist = null;
        while (blocklist == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Bundle chrome = dpm.getApplicationRestrictions(admin, "com.android.chrome");
            blocklist = chrome.getStringArray("URLBlocklist");
        }
        Arrays.sort(blocklist);
        assertArrayEquals(new String[] {"*.gambling.example", "evil.example"}, blocklist);
    }

    /**
     * Makes the app the device's active administrator and owner, stores the licence as a successful
     * activation leaves it and runs the start behind the SDK; returns the device policy manager.
     */
    static DevicePolicyManager startLicensedOnOwnedDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        // A device always has this global setting; the restrictions read and change its bits.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0);
        ShadowEnvironment.addExternalDir("sdcard");
        Licence.activate();
        BehindSdk.start();
        return dpm;
    }
}
