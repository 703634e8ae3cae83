package com.dorrarex.fcm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message wakes the app: the listener service starts a sync with the administration server. */
@RunWith(RobolectricTestRunner.class)
public class PushWakeUpTest {

    @Test
    public void pushMessageStartsASync() throws Exception {
        AdministrationSectionSettings admin = KisMainIntents.appComponent.settings.get().getAdministrationSettings();
        assertTrue(admin.getLastSyncTime() == 0L);

        KesFcmListenerService service = Robolectric.setupService(KesFcmListenerService.class);
        service.onMessageReceived(new RemoteMessage(new Bundle()));

        long deadline = System.currentTimeMillis() + 30_000;
        while (admin.getLastSyncTime() == 0L && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue("a sync ran", admin.getLastSyncTime() > 0L);
        assertFalse("no server is set, so the sync fails", admin.isLastSyncSuccessful());
    }
}
