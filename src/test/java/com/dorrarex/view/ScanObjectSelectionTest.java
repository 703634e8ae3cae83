package com.dorrarex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.antivirus.AntivirusScanManager;
import app.folders.FileListAdapter;
import app.folders.FileSelectionFragment;

import com.dorrarex.viewmodel.ScanStateUpdater;
import com.evvania.KisMainIntents;
import com.evvania.R;
import com.evvania.ViewIds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanObjectSelectionTest {

    /**
     * On the selection screen that the scan screen opens, the user opens a folder, ticks a folder
     * in it and presses scan: the chosen folder goes to the manual scan, which refuses it on this
     * unlicensed device with the licence message, starts nothing, and the screen closes.
     */
    @Test
    public void chosenFolderGoesToTheScanWhichRefusesAnUnlicensedDevice() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Activity activity = chooseFolderAndScan(ScanObjectSelectionActivity.class);

        assertEquals(Integer.valueOf(StringResourceIds.issue_license_unavailable_description),
                ScanStateUpdater.instance.licenseMessage.getValue());
        AntivirusScanManager scanner = (AntivirusScanManager) KisMainIntents.appComponent.scannerProvider.get();
        assertFalse(scanner.scanService.isScanInProgress());
        assertTrue(activity.isFinishing());
    }

    /** Opens folder "downloads" in the files list, ticks its sub-folder "photos" and presses scan. */
    public static Activity chooseFolderAndScan(Class<? extends Activity> screen) throws InterruptedException {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        assertTrue(new File(folder, "photos").mkdirs());
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        FileSelectionFragment files = (FileSelectionFragment) activity.getFragmentManager()
                .findFragmentByTag(UpdateRetainedFragment.secondFragmentTag);
        awaitItems(files);

        files.onFolderOpened(folder.getPath(), folder.getName());
        awaitItems(files);
        FileListAdapter adapter = files.adapter;
        assertEquals(folder.getPath() + "/photos", adapter.getItem(0).path);
        RecyclerView.ViewHolder row = files.recyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(ViewIds.itemBody).performClick();
        ShadowLooper.idleMainLooper();

        View scan = activity.findViewById(R.id.scanSelectedObject);
        assertTrue("a ticked folder enables scan", scan.isEnabled());
        scan.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list loads in the background and shows its items on the main thread. */
    private static void awaitItems(FileSelectionFragment files) throws InterruptedException {
        for (int i = 0; i < 300 && files.loadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        files.recyclerView.measure(0, 0);
        files.recyclerView.layout(0, 0, 1000, 2000);
    }
}
