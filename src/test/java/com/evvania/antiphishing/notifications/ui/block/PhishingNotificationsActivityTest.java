package com.evvania.antiphishing.notifications.ui.block;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.dorrarex.composeview.ComposeSemantics;
import com.dorrarex.platform.components.notificationlistener.impl.MtpNotificationListenerService;
import com.evvania.R;
import com.evvania.antiphishing.notifications.NotificationsFacade;

import componentprovider.FacadeComponentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** A notification blocked for its phishing link is shown on the block screen with the link masked. */
@RunWith(RobolectricTestRunner.class)
public class PhishingNotificationsActivityTest {
    private static final String PHISHING_URL = "https://www.amtso.org/check-mobile-phishing-page/";

    @Test
    public void blockedNotificationIsShownMaskedAndTheButtonClosesTheScreen() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        NotificationsFacade facade = FacadeComponentProvider.provide().notificationsFacade();
        MtpNotificationListenerService service =
                Robolectric.buildService(MtpNotificationListenerService.class).create().get();
        service.onListenerConnected();
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Parcel on hold")
                .setContentText("Confirm the delivery at " + PHISHING_URL)
                .build();
        shadowOf(service).addActiveNotification("com.example.messenger", 7, notification);
        long deadline = System.currentTimeMillis() + 10_000;
        while (facade.getPhishingNotifications().getValue().isEmpty() && System.currentTimeMillis() < deadline) {
            service.onNotificationPosted(service.getActiveNotifications()[0]);
            Thread.sleep(100);
        }

        ActivityController<PhishingNotificationsActivity> controller = Robolectric.buildActivity(
                PhishingNotificationsActivity.class, new Intent(app, PhishingNotificationsActivity.class)).setup();
        PhishingNotificationsActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        String masked = "Confirm the delivery at " + activity.getString(R.string.web_site_category_phishing);
        assertNotNull("masked text shown", ComposeSemantics.find(activity, masked::equals));
        assertNull("link not shown", ComposeSemantics.find(activity, text -> text.contains(PHISHING_URL)));
        ComposeSemantics.click(ComposeSemantics.find(activity, activity.getString(R.string.dangerous_button_label)::equals));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
