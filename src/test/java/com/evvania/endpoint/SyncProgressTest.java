package com.evvania.endpoint;

import static org.junit.Assert.assertEquals;

import com.dorrarex.view.StringResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SyncProgressTest {

    /**
     * "Synchronize" without a reachable administration server: the progress screen starts the
     * sync and ends showing the failed result.
     */
    @Test
    public void failedSyncIsShownAsFailure() throws Exception {
        KesSyncProgressActivity activity = Robolectric.buildActivity(KesSyncProgressActivity.class).setup().get();
        String failed = activity.getString(StringResourceIds.str_sync_dial_title_bad);
        for (int i = 0; i < 300 && !failed.contentEquals(activity.titleView.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(failed, activity.titleView.getText().toString());
    }
}
