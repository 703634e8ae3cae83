package com.dorrarex.platform.components.notificationlistener.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import com.evvania.antiphishing.notifications.DetectedLinkCategory;
import com.evvania.antiphishing.notifications.NotificationsFacade;
import com.evvania.antiphishing.notifications.PhishingNotification;

import componentprovider.FacadeComponentProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MtpNotificationListenerServiceTest {
    private static final String PHISHING_URL = "https://www.amtso.org/check-mobile-phishing-page/";

    @Test
    public void notificationWithPhishingLinkIsBlockedAndCancelled() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        NotificationsFacade facade = FacadeComponentProvider.provide().notificationsFacade();

        MtpNotificationListenerService service =
                Robolectric.buildService(MtpNotificationListenerService.class).create().get();
        service.onListenerConnected();
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Parcel on hold")
                .setContentText("Confirm the delivery at " + PHISHING_URL)
                .build();
        String key = shadowOf(service).addActiveNotification("com.example.messenger", 7, notification);
        StatusBarNotification sbn = service.getActiveNotifications()[0];

        // The facade subscribes on its own threads; a repost of the same notification replaces its entry.
        long deadline = System.currentTimeMillis() + 10_000;
        while (facade.getPhishingNotifications().getValue().isEmpty() && System.currentTimeMillis() < deadline) {
            service.onNotificationPosted(sbn);
            Thread.sleep(100);
        }
        List<PhishingNotification> blocked = facade.getPhishingNotifications().getValue();
        assertEquals(1, blocked.size());
        assertEquals(key, blocked.get(0).key);
        assertEquals("com.example.messenger", blocked.get(0).packageName);
        assertEquals(1, blocked.get(0).detectedLinks.size());
        assertEquals(DetectedLinkCategory.Phishing, blocked.get(0).detectedLinks.get(0).category);
        assertFalse(blocked.get(0).isHidden());

        while (service.getActiveNotifications().length > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, service.getActiveNotifications().length);
    }
}
