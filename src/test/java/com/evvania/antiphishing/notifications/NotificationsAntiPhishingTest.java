package com.evvania.antiphishing.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.dorrarex.platform.components.notificationlistener.impl.MtpNotificationListenerService;
import com.evvania.KisMainIntents;
import com.evvania.antiphishing.notifications.ui.block.PhishingNotificationsActivity;
import com.evvania.issues.AntiPhishingGrantNotificationListenerIssue;
import com.evvania.issues.IssueController;
import com.evvania.issues.IssuesManager;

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
     * After a start, the issues list asks for notification access; once it is granted and the
     * system connects the listener, the issue is gone and, with no screen opened, a messenger's
     * notification with a phishing link is taken off the status bar and the block screen is opened.
     */
    @Test
    public void phishingNotificationIsRemovedAndTheBlockScreenOpensAfterAStart() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = BehindSdk.start();
        IssuesManager issues = ((IssueController) KisMainIntents.appComponent.locationModeChangeListenerProvider.get()).registry;
        String issue = AntiPhishingGrantNotificationListenerIssue.class.getName();
        assertNotNull(issues.getIssues().get(issue));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MtpNotificationListenerService.class).flattenToString());
        MtpNotificationListenerService service =
                Robolectric.buildService(MtpNotificationListenerService.class).create().get();
        service.onListenerConnected();
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Parcel on hold")
                .setContentText("Confirm the delivery at https://www.amtso.org/check-mobile-phishing-page/")
                .build();
        shadowOf(service).addActiveNotification("com.example.messenger", 7, notification);

        // The facade and the issues follow the listener on their own threads: the notification is
        // posted until seen, and the block screen and the issue are awaited.
        long deadline = System.currentTimeMillis() + 10_000;
        while ((service.getActiveNotifications().length > 0 || shadowOf(app).peekNextStartedActivity() == null
                || issues.getIssues().get(issue) != null) && System.currentTimeMillis() < deadline) {
            for (StatusBarNotification posted : service.getActiveNotifications()) {
                service.onNotificationPosted(posted);
            }
            Thread.sleep(100);
        }
        assertEquals(0, service.getActiveNotifications().length);
        assertNull(issues.getIssues().get(issue));
        Intent block = shadowOf(app).getNextStartedActivity();
        assertEquals(PhishingNotificationsActivity.class.getName(), block.getComponent().getClassName());
    }
}
