package com.fenvevel.webclips.alarmevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.WebClipsSettingsSection;
import com.fenvevel.webclips.WebClipsSettingsEntry;
import com.fenvevel.webclips.di.WebClipsComponentHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreateWebClipsAlarmEventTest {

    /**
     * The pending web clips alarm event's worker publishes the clips the stored policy names, even
     * when no settings change announced them.
     */
    @Test(timeout = 60000)
    public void alarmEventCreatesTheStoredWebClips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebClipsComponentHolder.component.pendingThreat();
        ArrayList<WebClipsSettingsEntry> clips = new ArrayList<>();
        clips.add(new WebClipsSettingsEntry("clip-2", "Portal", "https://portal.example.com/", "", 0));
        WebClipsSettingsSection.Editor editor = KisMainIntents.appComponent.settingsProviderProvider.get().getWebClipsSettings().edit();
        editor.putObject("WebClipsSettings", "webClips", clips);
        editor.commitWithoutEvent();
        ShadowLooper.idleMainLooper();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());

        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null,
                configuration.getWorkerFactory(), null, null);
        Worker worker = (Worker) configuration.getWorkerFactory().createWorkerWithDefaultFallback(app,
                CreateWebClipsAlarmEvent.CreateWebClipsAlarmEventWorker.class.getName(), parameters);
        assertEquals(ListenableWorker.Result.success(), worker.doWork());

        List<ShortcutInfo> published = shortcuts.getDynamicShortcuts();
        assertEquals(1, published.size());
        assertEquals("clip-2", published.get(0).getId());
        assertEquals("https://portal.example.com/", published.get(0).getIntent().getDataString());
    }
}
