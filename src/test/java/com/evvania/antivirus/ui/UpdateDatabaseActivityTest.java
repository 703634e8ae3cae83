package com.evvania.antivirus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import app.antivirus.AntivirusBasesUpdater;

import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.events.BaseKesEventRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateDatabaseActivityTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    /**
     * The bases update screen follows the updater: once an update has started, it swaps its idle
     * card for the in-progress one, whose Cancel is enabled.
     */
    @Test
    public void startedUpdateShowsTheInProgressCard() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        UpdateDatabaseActivity activity = Robolectric.buildActivity(UpdateDatabaseActivity.class).setup().get();
        assertTrue(activity.findViewById(ViewIds.update_database_button).isEnabled());
        AntivirusBasesUpdater updater = KisMainIntents.appComponent.basesUpdaterProvider.get();

        ((BaseKesEventRepository) updater.antivirusEventRepository)
                .postEvent(AntivirusEventType.BasesUpdateStarted.newEvent(AntivirusUpdateReason.OnDemand));
        for (int i = 0; i < 50 && activity.getCurrentScene() != UpdateDatabaseActivity.SceneType.InProgressScene; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(UpdateDatabaseActivity.SceneType.InProgressScene, activity.getCurrentScene());
        assertTrue(activity.findViewById(ViewIds.cancel_button).isEnabled());
    }

    /** On a 12-hour clock the last update time keeps its seconds before the AM/PM marker. */
    @Test
    @Config(qualifiers = "ru")
    public void lastUpdateTimeOnATwelveHourClockEndsWithTheMarker() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        KisMainIntents.appComponent.getSettingsProvider().getUpdateSettings().edit()
                .setLastUpdateTimeWithNewBasesDownloaded(System.currentTimeMillis()).commit();

        UpdateDatabaseActivity activity = Robolectric.buildActivity(UpdateDatabaseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        String text = ((TextView) activity.findViewById(ViewIds.last_update_text)).getText().toString();
        assertTrue(text, text.matches(".*\\d:\\d\\d:\\d\\d \\S+"));
    }
}
