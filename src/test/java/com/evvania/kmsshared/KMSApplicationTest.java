package com.evvania.kmsshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import com.evvania.KisMainIntents;
import com.evvania.gui.notifications.KmsNotificationChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KMSApplicationTest {

    @Test
    public void startBuildsTheComponentAndCreatesEveryNotificationChannel() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof KMSApplication);
        assertTrue(KisMainIntents.INSTANCE.hasAppComponent());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(KmsNotificationChannel.values().length, manager.getNotificationChannels().size());
    }
}
