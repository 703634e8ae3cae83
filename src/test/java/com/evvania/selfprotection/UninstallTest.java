package com.evvania.selfprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.Button;

import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.endpoint.androidforwork.WorkProfileConfigurator;
import com.evvania.selfprotection.gui.SelfUninstallAndRestoreInvisibleActivity;
import com.evvania.selfprotection.gui.UninstallActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActivationUtils;
import unnamed.ProcessState;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class UninstallTest {

    @After
    public void releaseProcess() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * The uninstall screen, confirmed twice, gives up the device admin rights and, once the system
     * reports them gone, runs its removal steps and hands over to the invisible step, which opens
     * the system uninstall dialog for this package and restores what the flow switched off when the
     * dialog is cancelled.
     */
    @Test(timeout = 60_000)
    public void confirmedUninstallOpensTheSystemUninstallDialog() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ActivationUtils.getDeviceAdminComponent(app));
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        assertEquals(app.getString(StringResourceIds.str_uninstall_continue),
                ((Button) activity.findViewById(ViewIds.uninstall_continue)).getText().toString());

        activity.findViewById(ViewIds.uninstall_continue).performClick();
        assertEquals(UninstallActivity.State.DeviceAdminAndWorkProfileConfirmation, activity._state);
        activity.findViewById(ViewIds.uninstall_continue).performClick();
        assertEquals(UninstallActivity.State.WaitingForDeviceAdminRemoval, activity._state);
        assertFalse(ActivationUtils.isDeviceAdminActive(app));

        new DeviceAdmin().onDisabled(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());

        Intent restore = shadowOf(app).getNextStartedActivity();
        assertEquals(SelfUninstallAndRestoreInvisibleActivity.class.getName(), restore.getComponent().getClassName());
        SelfUninstallAndRestoreInvisibleActivity step =
                Robolectric.buildActivity(SelfUninstallAndRestoreInvisibleActivity.class, restore).setup().get();
        Intent uninstall = shadowOf(step).getNextStartedActivityForResult().intent;
        assertEquals("package:" + app.getPackageName(), String.valueOf(uninstall.getData()));

        // The user cancels the system dialog: the work-profile settings are watched again.
        WorkProfileConfigurator workProfile =
                (WorkProfileConfigurator) KisMainIntents.appComponent.workProfileConfiguratorProvider.get();
        assertFalse(workProfile.getInitialized());
        shadowOf(step).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertTrue(workProfile.getInitialized());
        assertTrue(step.isFinishing());
    }

    /**
     * The server's policy prohibits uninstalling the app and sets the PIN: a request to disable the
     * device admin then locks the device, and two failed passwords show the lock screen again.
     */
    @Test(timeout = 60_000)
    public void disablingTheAdminLocksTheDeviceWhenThePolicyProhibitsUninstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ActivationUtils.getDeviceAdminComponent(app));
        BehindSdk.start();
        Licence.activate();
        ServerPolicy.sync("{\"DeviceAllowUninstallKes\": false, \"AntiTheftRecoveryCode\": \"1234\"}");
        shadowOf(app).clearNextStartedActivities();

        new DeviceAdmin().onDisableRequested(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED));
        assertEquals(DeviceAdminLockScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent failed = new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
        new DeviceAdmin().onPasswordFailed(app, failed);
        new DeviceAdmin().onPasswordFailed(app, failed);
        assertEquals(DeviceAdminLockScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
