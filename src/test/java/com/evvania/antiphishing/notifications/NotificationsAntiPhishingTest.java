package com.evvania.antiphishing.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.dorrarex.platform.components.notificationlistener.impl.MtpNotificationListenerService;
import com.evvania.antiphishing.notifications.ui.block.PhishingNotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import start.BehindSdk;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAntiPhishingTest {

    /**
     * After a start, with no screen opened, a messenger's notification with a phishing link is
     * taken off the status bar and the block screen is opened.
     */
    @Test
    public void phishingNotificationIsRemovedAndTheBlockScreenOpensAfterAStart() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = BehindSdk.start();
        MtpNotificationListenerService service =
                Robolectric.buildService(MtpNotificationListenerService.class).create().get();
        service.onListenerConnected();
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Parcel on hold")
                .setContentText("Confirm the delivery at https://www.amtso.org/check-mobile-phishing-page/")
                .build();
        shadowOf(service).addActiveNotification("com.example.messenger", 7, notification);

        // The facade follows the listener on its own threads: the notification is posted until seen.
        long deadline = System.currentTimeMillis() + 10_000;
        while (service.getActiveNotifications().length > 0 && System.currentTimeMillis() < deadline) {
            service.onNotificationPosted(service.getActiveNotifications()[0]);
            Thread.sleep(100);
        }
        assertEquals(0, service.getActiveNotifications().length);
        Intent block = shadowOf(app).getNextStartedActivity();
        assertEquals(PhishingNotificationsActivity.class.getName(), block.getComponent().getClassName());
    }
}
