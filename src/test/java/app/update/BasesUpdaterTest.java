package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.antivirus.AntivirusBasesUpdater;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.BehindSdk;
import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class BasesUpdaterTest {

    /**
     * A custom update source that is no HTTP address fails the update at once; the update task
     * then leaves the queue, so the next update is started rather than refused as already pending.
     */
    @Test
    public void failedUpdateFromBadSourceLetsTheNextOneStart() throws Exception {
        BehindSdk.start();
        Licence.activate();
        KisMainIntents.appComponent.settingsProviderProvider.get().getAdministrationSettings().edit()
                .setUpdateSourceType(AdministrationSectionSettings.UpdateSourceType.Custom)
                .setUpdaterUrl("ftp://bad.example/bases").commit();
        AntivirusBasesUpdater updater = KisMainIntents.appComponent.basesUpdaterProvider.get();
        List<Thread> threads = new ArrayList<>();

        assertEquals(0, updater.startUpdate(threads::add, AntivirusUpdateReason.OnDemand));
        threads.get(0).join(30_000);

        assertFalse(updater.taskScheduler.isPending(1));
        assertEquals(0, updater.startUpdate(threads::add, AntivirusUpdateReason.OnDemand));
    }
}
