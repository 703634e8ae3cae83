package com.evvania.issues;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import app.core3.ApplicationComponent;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.AdministrationSettingsSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbIssueTest {

    private static final String ISSUE_ID = "com.evvania.issues.NotDisturbIssue";

    /**
     * On a device that has synchronised with its server, switching the phone to silent without
     * granting the app notification-policy access raises the Do Not Disturb issue when the
     * interruption-filter broadcast arrives: the receiver's event reaches the issue listener.
     */
    @Test(timeout = 60_000)
    public void silentModeBroadcastRaisesTheDoNotDisturbIssue() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        AdministrationSettingsSection admin = component.provideSettings().getAdministrationSettings();
        admin.edit().setLastSuccessfulSyncDate(System.currentTimeMillis())
                .setLastUsedSecurityCenterAddress(admin.getSecurityCenterAddress())
                .setLastUsedSecurityCenterPort(admin.getSecurityCenterPort()).commitWithoutEvent();
        IssueController issues = (IssueController) component.locationModeChangeListenerProvider.get();
        // The first read loads the issues, while the ringer is still on.
        assertNull(issues.registry.getIssues().get(ISSUE_ID));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);

        app.sendBroadcast(new Intent(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED));
        long deadline = System.currentTimeMillis() + 10_000;
        while (issues.registry.getIssues().get(ISSUE_ID) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(issues.registry.getIssues().get(ISSUE_ID) instanceof NotDisturbIssue);
    }
}
