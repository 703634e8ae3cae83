package com.evvania.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Settings → Synchronization: an invitation link entered as the server address is stored as the server settings. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {

    private static String b64(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enteredInvitationLinkStoresTheServerAddress() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(app, SettingsActivity.Category.Synchronization)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SCAddressEditTextPreference address = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                address = (SCAddressEditTextPreference) ((PreferenceFragment) fragment).findPreference("AdministrationSettings:securityCenterAddress");
            }
        }
        assertNotNull("server address field shown", address);

        ReflectionHelpers.callInstanceMethod(address, "onClick");
        address.getEditText().setText("CS=" + b64("sc.corp.test:14000/?group=" + b64("Phones")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AdministrationSectionSettings admin = KisMainIntents.appComponent.settings.get().getAdministrationSettings();
        assertEquals("sc.corp.test", admin.getSecurityCenterAddress());
        assertEquals(14000, admin.getSecurityCenterPort());
        assertEquals("Phones", admin.getSecurityCenterGroup());
    }
}
