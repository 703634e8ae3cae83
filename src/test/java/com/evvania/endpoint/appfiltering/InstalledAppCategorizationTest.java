package com.evvania.endpoint.appfiltering;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import app.packages.PackageReplacedKind;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppCategorizationTest {
    private static final String MAIL = "com.example.corporate.mail";

    /** On API 35 an app installed again is no longer kept as hidden in the work profile; other changes keep it. */
    @Test(timeout = 60000)
    public void installedAppIsNoLongerHiddenInWorkProfile() {
        ApplicationControlSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        Set<String> hidden = new HashSet<>();
        hidden.add(MAIL);
        section.edit().setHiddenWorkProfileApps(hidden).commitWithoutEvent();
        AppFilteringController controller = KisMainIntents.appComponent.appFilteringControllerProvider.get();
        AppCategoryManager manager = (AppCategoryManager) controller.getAppControlRepository();

        manager.onApplicationInstalled(new AppEvent(PackageReplacedKind.INSTANCE, MAIL));
        assertTrue("still hidden after a replace", section.getHiddenWorkProfileApps().contains(MAIL));

        manager.onApplicationInstalled(new AppEvent(InstalledAppEventKind.INSTANCE, MAIL));
        assertFalse("not hidden after the install", section.getHiddenWorkProfileApps().contains(MAIL));
    }
}
