package com.dorrarex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Button;

import app.antivirus.AntivirusBasesUpdater;

import com.dorrarex.viewmodel.StatusType;
import com.evvania.KisMainIntents;
import com.evvania.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class UpdateDatabaseTest {

    /**
     * The bases update screen opens on its idle card; on a device without a licence (the licence
     * server refuses every activation) its Update button posts the licence message and the updater
     * queues no update.
     */
    @Test
    public void unlicensedUpdateButtonIsRefusedWithTheLicenceMessage() {
        ShadowEnvironment.addExternalDir("sdcard");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        UpdateDatabaseActivity activity = Robolectric.buildActivity(UpdateDatabaseActivity.class).setup().get();
        assertEquals(UpdateDatabaseActivity.SceneType.IdleScene, activity.currentScene);

        ((Button) activity.findViewById(ViewIds.update_database_button)).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(StringResourceIds.issue_license_unavailable_description),
                activity.viewModel.progressLiveData.getValue());
        assertEquals(StatusType.Idle, activity.viewModel.status.getValue());
        AntivirusBasesUpdater updater = KisMainIntents.appComponent.basesUpdaterProvider.get();
        assertFalse(updater.taskScheduler.isPending(1));
    }
}
