package com.evvania.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings → Synchronization: the server address, port and group typed in the screen are what the
 * next sync uses; a port out of range is refused and the stored one stays.
 */
@RunWith(RobolectricTestRunner.class)
public class TypedServerSyncTest {

    @Test
    public void typedServerIsWhereTheNextSyncGoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        AdministrationSectionSettings admin = KisMainIntents.appComponent.settings.get().getAdministrationSettings();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(app, SettingsActivity.Category.Synchronization)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment screen = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof PreferenceFragment) {
                screen = (PreferenceFragment) fragment;
            }
        }
        assertNotNull("synchronization screen shown", screen);

        try (AdministrationServer server = AdministrationServer.start(0)) {
            type(screen, "AdministrationSettings:securityCenterAddress", "localhost");
            ValidatedEditTextPreference port = type(screen, "AdministrationSettings:securityCenterPort", "70000");
            assertTrue("the port out of range is refused", ShadowDialog.getLatestDialog().isShowing());
            assertEquals(13292, admin.getSecurityCenterPort());
            port.getEditText().setText(String.valueOf(server.getPort()));
            confirm();
            type(screen, "AdministrationSettings:securityCenterGroup", "Phones");

            SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
            syncManager.requestSync(true);
            syncManager.getCurrentSyncTask().get(60, TimeUnit.SECONDS);

            assertEquals("the sync went to the typed server", "SessionBegin",
                    server.getReceived().stream().map(request -> request.name).findFirst().orElse(null));
            assertTrue(admin.isLastSyncSuccessful());
            assertEquals("Phones", admin.getSecurityCenterGroup());
        }
    }

    /** Opens the preference's dialog, types the text and confirms it. */
    private static ValidatedEditTextPreference type(PreferenceFragment screen, String key, String text) {
        ValidatedEditTextPreference preference = (ValidatedEditTextPreference) screen.findPreference(key);
        ReflectionHelpers.callInstanceMethod(preference, "onClick");
        preference.getEditText().setText(text);
        confirm();
        return preference;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
