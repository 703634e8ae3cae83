package com.evvania.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallBlockerPlugin;
import unnamed.EeLicence;
import unnamed.PluginManagerApi;

@RunWith(RobolectricTestRunner.class)
public class CallBlockerActivityTest {
    private static final String RESET_CODE = "*2767*3855#";

    @Test
    public void unlicensedDeviceHandsTheCallToTheDialer() {
        EeLicence.trialEnded();
        PluginManagerApi plugins = KMSApplication.getInstance().pluginManager;
        plugins.addPlugin(CallBlockerPlugin.class);
        plugins.enablePlugin("CallBlocker");
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(RESET_CODE)));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo handler = pm.resolveActivity(call, 0);
        assertEquals("calls go through the blocker", CallBlockerActivity.class.getName(), handler.activityInfo.name);

        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class, call).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, next.getAction());
        assertNull("the stock dialer picks the call", next.getComponent());
        assertTrue(activity.isFinishing());
        assertNull("off while the dialer takes the call", plugins.getEnabledPlugin("CallBlocker"));
    }
}
