package com.norsavia.shared.cellmon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The trampoline that opens the device-admin screen of a package and closes when it returns. */
@RunWith(RobolectricTestRunner.class)
public class FakeActivityTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }
    private static final String PACKAGE = "com.example.protected";

    @Test
    public void opensTheAdminScreenOfThePackageAndClosesOnItsResult() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(PACKAGE, PACKAGE + ".AdminReceiver");
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(admin);

        Activity activity = Robolectric.buildActivity(FakeActivity.class,
                FakeActivity.newOpenDeviceAdminIntent(context, PACKAGE)).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, started.intent.getAction());
        assertEquals(admin, started.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void packageWithoutAnAdminClosesAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(FakeActivity.class,
                FakeActivity.newOpenDeviceAdminIntent(context, PACKAGE)).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.isFinishing());
    }
}
