package com.evvania.selfprotection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvania.ViewIds;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.selfprotection.gui.UninstallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ProcessState;

@RunWith(RobolectricTestRunner.class)
public class BlockedUninstallCancelTest {

    @After
    public void releaseProcess() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * Cancelling the screen that the uninstall interceptor opened for a blocked app drops that app
     * from the interceptor's blocked apps, so its next start no longer brings the screen back.
     */
    @Test(timeout = 60_000)
    public void cancelDropsTheBlockedAppFromTheDaemonQueue() {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        KMSDaemon daemon = Robolectric.buildService(KMSDaemon.class).create().get();
        app.daemon = daemon;
        daemon.logListener.blockedApps.add("com.android.settings");
        Intent intent = new Intent(app, UninstallActivity.class);
        intent.putExtra(UninstallActivity.blockedAppKey, "com.android.settings");
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class, intent).setup().get();

        activity.findViewById(ViewIds.uninstall_cancel).performClick();

        assertFalse(daemon.logListener.blockedApps.contains("com.android.settings"));
        assertTrue(activity.isFinishing());
    }
}
