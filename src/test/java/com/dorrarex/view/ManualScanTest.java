package com.dorrarex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import app.antivirus.AntivirusScanManager;

import com.dorrarex.viewmodel.ManualScanViewModel;
import com.dorrarex.viewmodel.ScanStateUpdater;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.KisMainIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ManualScanTest {

    /**
     * A device without a licence (the licence server refuses every activation) may not scan: the
     * scan screen's entire-scan action posts the licence message and starts no scan.
     */
    @Test
    public void unlicensedFullScanIsRefusedWithTheLicenceMessage() {
        ShadowEnvironment.addExternalDir("sdcard");
        // The view model the scan screen takes; its entire-scan button calls scanFullSystem.
        ManualScanViewModel viewModel = ScanStateUpdater.instance;

        viewModel.scanFullSystem();
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(StringResourceIds.issue_license_unavailable_description),
                viewModel.licenseMessage.getValue());
        assertNotEquals(StatusType.Starting, viewModel.status.getValue());
        AntivirusScanManager scanner = (AntivirusScanManager) KisMainIntents.appComponent.scannerProvider.get();
        assertFalse(scanner.scanService.isScanInProgress());
    }
}
