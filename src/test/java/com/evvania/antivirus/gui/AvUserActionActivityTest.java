package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.evvania.R;
import com.evvania.antivirus.AvSynchronizedQueue;
import com.norsavia.antivirus.ThreatType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppMonitor;
import unnamed.AvScanThread;

@RunWith(RobolectricTestRunner.class)
public class AvUserActionActivityTest {

    /**
     * A threat found in the downloads folder pauses its monitoring and asks the user; the device is
     * turned while the question is shown: nothing is chosen and monitoring stays paused until the
     * user picks Skip in the dialog that is shown again.
     */
    @Test
    public void turningTheDeviceChoosesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AppMonitor.scanThread = AvScanThread.getInstance(app, AvSynchronizedQueue.getInstance());
        AppMonitor.paused = true;
        Intent intent = new Intent(app, AvUserActionActivity.class)
                .putExtra("com.evvania.useraction.info", "EICAR-Test-File")
                .putExtra("com.evvania.useraction.file", "eicar.com")
                .putExtra("com.evvania.useraction.type", ThreatType.Malware)
                .putExtra("com.evvania.useraction.mode", 1)
                .putExtra("com.evvania.useraction.launchedfrom", 3);
        ActivityController<AvUserActionActivity> controller = Robolectric.buildActivity(AvUserActionActivity.class, intent).setup();

        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);

        assertTrue(AppMonitor.paused);
        assertEquals(0, AppMonitor.progress);
        controller.get().findViewById(R.id.dialog_neutral_button).performClick();
        assertFalse(AppMonitor.paused);
        assertEquals(3, AppMonitor.progress);
        assertFalse(AvUserActionActivity.hasPendingUserActions());
    }
}
