package com.evvania.endpoint.androidforwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvania.KisMainIntents;
import com.evvania.gui.notifications.NotificationId;
import com.evvania.kmsshared.settings.Settings;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import start.Licence;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkProfileSwitchTest.ProvisioningDevicePolicyManager.class)
public class WorkProfileSwitchTest {

    /** A device on which the system allows a managed profile to be provisioned. */
    @Implements(DevicePolicyManager.class)
    public static class ProvisioningDevicePolicyManager extends ShadowDevicePolicyManager {
        @Implementation
        protected boolean isProvisioningAllowed(String action) {
            return DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE.equals(action);
        }
    }

    /**
     * After the wizard, a policy that switches the work profile on (licence as an activation
     * leaves it) posts the set-up notification, and the screen it opens starts the system's
     * managed-profile provisioning.
     */
    @Test(timeout = 120000)
    public void serverSwitchLeadsToProvisioning() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A device with shared storage, managed users and the system's provisioning screen.
        ShadowEnvironment.addExternalDir("sdcard");
        ComponentName provisioning = new ComponentName("com.android.managedprovisioning", "ProvisioningActivity");
        shadowOf(application.getPackageManager()).setSystemFeature("android.software.managed_users", true);
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(provisioning);
        IntentFilter provisionManagedProfile = new IntentFilter(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE);
        provisionManagedProfile.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(provisioning, provisionManagedProfile);
        Licence.activate(TimeUnit.DAYS.toMillis(365));
        ((Settings) KisMainIntents.appComponent.settingsProvider.get()).getWizardSettings().edit().setCompleted(true).commit();
        start.BehindSdk.start();

        start.ServerPolicy.sync("{\"EnableAndroidForWorkProfile\": true}");
        ShadowNotificationManager notifications = shadowOf(application.getSystemService(NotificationManager.class));
        Notification setUp = null;
        for (int i = 0; i < 200 && setUp == null; i++) {
            // Settings changes reach their subscribers from the main looper.
            ShadowLooper.idleMainLooper();
            setUp = notifications.getNotification(NotificationId.WorkProfileProvision.ordinal());
            Thread.sleep(50);
        }
        assertNotNull("no work-profile set-up notification", setUp);

        Intent screen = shadowOf(setUp.fullScreenIntent).getSavedIntent();
        WorkProfileProvisionInvisibleActivity activity =
                Robolectric.buildActivity(WorkProfileProvisionInvisibleActivity.class, screen).create().get();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE, started.getAction());
    }
}
