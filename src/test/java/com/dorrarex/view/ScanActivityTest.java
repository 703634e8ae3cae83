package com.dorrarex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import antivirus.scanevents.ScanLauncher;

import app.core3.ApplicationComponent;
import app.license.LicenseManager;
import app.license.LicenseStorage;

import com.dorrarex.viewmodel.ScanStateUpdater;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.license.LicenseExpiryCalculator;
import com.evvania.licensing.LicenseType;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * On a licensed device the scan screen opens on its idle card; its folder button opens the
     * selection screen, and the folder chosen there goes to the scan launcher as a folder scan.
     */
    @Test
    public void idleCardHandsAChosenFolderToTheScanLauncher() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        activateCommercialLicence();
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();

        assertEquals(activity.getString(StringResourceIds.scan_was_not_run),
                ((TextView) activity.findViewById(ViewIds.scan_date_text)).getText().toString());
        activity.findViewById(ViewIds.custom_scan_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent selection = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanObjectSelectionActivity.class.getName(), selection.getComponent().getClassName());

        // The launcher starts the scan on the SDK's engine, which stops at the SDK's wall.
        try {
            ScanObjectSelectionTest.chooseFolderAndScan(ScanObjectSelectionActivity.class);
            fail("the scan passed the SDK's wall");
        } catch (IllegalStateException wall) {
            assertEquals("Antivirus is not initialized", wall.getMessage());
            assertTrue(Arrays.stream(wall.getStackTrace()).anyMatch(frame ->
                    frame.getClassName().equals(ScanLauncher.class.getName()) && frame.getMethodName().equals("start")));
        }
        String folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/photos").getPath();
        assertEquals(folder, ScanStateUpdater.instance.folderPath);
    }

    /** A Commercial licence stored as a successful activation leaves it, a year to run. */
    private static void activateCommercialLicence() {
        ApplicationComponent component = KisMainIntents.appComponent;
        LicenseStorage storage = (LicenseStorage) component.getLicenseRepository();
        LicenseData licence = storage.createDefaultLicense();
        licence.licenseKey = "AAAA1-BBBB2-CCCC3-DDDD4";
        licence.licenseType = LicenseType.Commercial;
        licence.startTime = System.currentTimeMillis();
        licence.expirationTime = licence.startTime + TimeUnit.DAYS.toMillis(365);
        LicenseExpiryCalculator.applyLicense(component.getSettingsProvider().getAdministrationSettings(), storage, licence);
        ((LicenseManager) component.getLicenseManager()).updateLicenseState();
    }
}
