package com.evvania.antivirus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrarex.view.ScanObjectSelectionTest;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.viewmodel.ScanStateUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanObjectSelectionActivityTest {

    /**
     * The antivirus package's copy of the selection screen hands the ticked folder to the same
     * manual scan, which refuses it on this unlicensed device; the screen closes.
     */
    @Test
    public void chosenFolderGoesToTheManualScan() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = ScanObjectSelectionTest.chooseFolderAndScan(ScanObjectSelectionActivity.class);

        assertEquals(Integer.valueOf(StringResourceIds.issue_license_unavailable_description),
                ScanStateUpdater.instance.licenseMessage.getValue());
        assertTrue(activity.isFinishing());
    }
}
