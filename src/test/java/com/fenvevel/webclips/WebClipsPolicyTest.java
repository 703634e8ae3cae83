package com.fenvevel.webclips;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;


import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.WebClipsSettingsSection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebClipsPolicyTest {

    /** A web clip arriving in the settings becomes a launcher shortcut that opens its address. */
    @Test(timeout = 60000)
    public void webClipFromTheSettingsBecomesALauncherShortcut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Field field = ApplicationComponent.class.getDeclaredField("webClipsCreatorImplBinding");
        field.setAccessible(true);
        ((Provider<?>) field.get(KisMainIntents.appComponent)).get();

        ArrayList<WebClipsSettingsEntry> clips = new ArrayList<>();
        clips.add(new WebClipsSettingsEntry("clip-1", "Intranet", "https://intranet.example.com/", "", 0));
        WebClipsSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getWebClipsSettings();
        WebClipsSettingsSection.Editor editor = section.edit();
        editor.putObject("WebClipsSettings", "webClips", clips);
        editor.commitAndNotify();

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> published = shortcuts.getDynamicShortcuts();
        long end = System.currentTimeMillis() + 20000;
        while (published.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            published = shortcuts.getDynamicShortcuts();
        }
        assertEquals(1, published.size());
        assertEquals("clip-1", published.get(0).getId());
        assertEquals("https://intranet.example.com/", published.get(0).getIntent().getDataString());
    }
}
