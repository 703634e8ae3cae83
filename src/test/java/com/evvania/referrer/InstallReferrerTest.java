package com.evvania.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.evvania.kmsshared.settings.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Play's install referrer carrying "CS=..." connection params: the receiver hands it on and the server settings are stored. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    private static String b64(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void referrerConnectionStringStoresTheServerSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cs = "sc.corp.test:13292/?group=" + b64("Mobile") + "&email=" + b64("user@corp.test");

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "CS=" + b64(cs)));
        shadowOf(Looper.getMainLooper()).idle();

        Settings settings = KisMainIntents.appComponent.settings.get();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!settings.getGeneralSettings().isInstallReferrerInitialized() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue("referrer applied", settings.getGeneralSettings().isInstallReferrerInitialized());
        AdministrationSectionSettings admin = settings.getAdministrationSettings();
        assertTrue(admin.getSecurityCenterAddress(), admin.getSecurityCenterAddress().startsWith("sc.corp.test"));
        assertEquals(13292, admin.getSecurityCenterPort());
        assertEquals("Mobile", admin.getSecurityCenterGroup());
        assertEquals("user@corp.test", admin.getEmailAddress());
    }
}
