package com.evvania.antiphishing.notifications.ui.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrarex.composeview.ComposeSemantics;
import com.evvania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Without access to notifications, the screen's grant button opens the system's listener settings. */
@RunWith(RobolectricTestRunner.class)
public class AccessNotificationsActivityTest {

    @Test
    public void grantButtonOpensTheNotificationListenerSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AccessNotificationsActivity activity = Robolectric.buildActivity(AccessNotificationsActivity.class,
                new Intent(app, AccessNotificationsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ComposeSemantics.click(ComposeSemantics.find(activity,
                activity.getString(R.string.issue_antiphishing_notifications__solve_btn)::equals));

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull("settings opened", settings);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
    }
}
