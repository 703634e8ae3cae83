package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvania.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AvSelectFolderActivityTest {

    /**
     * In the folder picker the user opens the memory card, then its folder "downloads", and
     * presses scan on the sub-folder "photos": the file scan screen is started with that folder as
     * its scan path. (That screen goes on to the anti-virus SDK's initialisation, which does not
     * complete under Robolectric.)
     */
    @Test
    public void scanOnAFolderRowStartsTheFileScanOfThatFolder() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = Environment.getExternalStorageDirectory();
        assertTrue(new File(card, "downloads/photos").mkdirs());
        AvSelectFolderActivity activity = Robolectric.buildActivity(AvSelectFolderActivity.class).setup().get();

        // Row 0 is the header, row 1 the device root, row 2 the first storage: the card.
        row(activity, 2).performClick();
        awaitFolder(activity, "downloads");
        row(activity, 1 + Arrays.asList(activity.folderNames).indexOf("downloads")).performClick();
        awaitFolder(activity, "photos");
        row(activity, 1).findViewById(R.id.ScanBtn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AvScanFilesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(card.getPath() + "/downloads/photos", started.getStringExtra("SCAN_PATH"));
        assertTrue(activity.isFinishing());
    }

    private static android.view.View row(AvSelectFolderActivity activity, int position) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /** The folder is read in the background and shown on the main thread. */
    private static void awaitFolder(AvSelectFolderActivity activity, String child) throws InterruptedException {
        for (int i = 0; i < 300 && (activity.folderNames == null
                || !Arrays.asList(activity.folderNames).contains(child)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
