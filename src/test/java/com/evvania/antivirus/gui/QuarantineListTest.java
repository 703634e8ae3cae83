package com.evvania.antivirus.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.ViewIds;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.Reports;
import com.evvania.settings.SettingsActivity;

import app.quarantine.QuarantineItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class QuarantineListTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    /**
     * Restore on a quarantined file whose place is taken again leaves the new file as it is and
     * reports the failed restore (event 141) for the server.
     */
    @Test
    public void restoreOverAnExistingFileIsRefusedAndReported() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Download");
        folder.mkdirs();
        File taken = new File(folder, "eicar.com");
        Files.write(taken.toPath(), "new file".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, QuarantineListFragment.class.getName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        QuarantineListFragment list = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof QuarantineListFragment) {
                list = (QuarantineListFragment) fragment;
            }
        }
        QuarantineItem item = new QuarantineItem();
        item.objectId = "1";
        item.folderPath = folder.getAbsolutePath();
        item.fileName = "eicar.com";
        item.virusName = "EICAR-Test-File";
        list.adapter.items.add(item);
        list.adapter.selectedPosition = 0;

        list.onContextItemSelected(new RoboMenuItem(ViewIds.itemRestore));

        String path = taken.getAbsolutePath();
        boolean reported = false;
        long end = System.currentTimeMillis() + 10000;
        while (!reported && System.currentTimeMillis() < end) {
            for (Event event : Collections.list(Reports.getEvents())) {
                reported |= event.getId() == 141 && path.equals(event.param(0));
            }
            Thread.sleep(50);
        }
        assertTrue("failed restore reported", reported);
        assertEquals("new file", new String(Files.readAllBytes(taken.toPath()), StandardCharsets.UTF_8));
    }

    /** Clearing the list changes it on the main thread. */
    @Test
    public void clearChangesTheListOnTheMainThread() throws Exception {
        assertOnlyMainThreadChangesTheList(QuarantineListFragment.UpdateTaskType.ListCleared, false);
    }

    /** Removing a restored or deleted row changes the list on the main thread. */
    @Test
    public void removalChangesTheListOnTheMainThread() throws Exception {
        assertOnlyMainThreadChangesTheList(QuarantineListFragment.UpdateTaskType.ItemRemoved, true);
    }

    private static void assertOnlyMainThreadChangesTheList(QuarantineListFragment.UpdateTaskType type, boolean passItem)
            throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, QuarantineListFragment.class.getName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        QuarantineListFragment list = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof QuarantineListFragment) {
                list = (QuarantineListFragment) fragment;
            }
        }
        awaitUpdate(list);
        QuarantineItem item = new QuarantineItem();
        item.objectId = "1";
        item.folderPath = "/sdcard/Download";
        item.fileName = "eicar.com";
        item.virusName = "EICAR-Test-File";
        list.adapter.items = new ArrayList<>(Collections.singletonList(item));
        list.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        list.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                threads.add(Thread.currentThread());
            }
        });

        list.startUpdateTask(type, passItem ? item : null);
        awaitUpdate(list);

        assertFalse("list changed", threads.isEmpty());
        for (Thread thread : threads) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }

    private static void awaitUpdate(QuarantineListFragment list) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.updateTask.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
