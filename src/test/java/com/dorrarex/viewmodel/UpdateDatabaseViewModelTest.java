package com.dorrarex.viewmodel;

import static org.junit.Assert.assertEquals;

import app.antivirus.AntivirusBasesUpdater;
import app.antivirus.UpdateEventListener;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.events.BaseKesEventRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateDatabaseViewModelTest {

    /**
     * The bases update screen follows the updater: once an update has started, its view model
     * shows it in progress.
     */
    @Test
    public void startedUpdateShowsInProgressOnTheUpdateScreen() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        MainViewModel2 viewModel = MainViewModelHolder.instance;
        AntivirusBasesUpdater updater = KisMainIntents.appComponent.basesUpdaterProvider.get();
        // The updater follows its own events as the SDK start registers it to.
        ((BaseKesEventRepository) updater.antivirusEventRepository).addListener(new UpdateEventListener(updater, 0));

        ((BaseKesEventRepository) updater.antivirusEventRepository)
                .postEvent(AntivirusEventType.BasesUpdateStarted.newEvent(AntivirusUpdateReason.OnDemand));
        for (int i = 0; i < 50 && viewModel.status.getValue() != StatusType.InProgress; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(StatusType.InProgress, viewModel.status.getValue());
    }
}
