package com.evvania.endpoint.appfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.appcontrol.AppControlPolicy;
import com.evvania.endpoint.compliance.PunishmentType;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;
import com.evvania.kmsshared.settings.ApplicationsControlSettings;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlMode;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppFilteringStateUpdater;
import unnamed.EnumIdMapper;
import unnamed.Settings2;

@RunWith(RobolectricTestRunner.class)
public class AppFilteringPluginTest {
    private static final String GAME = "com.example.allowed.game";

    /**
     * The "forbid apps launch" punishment finds the enabled app filtering plugin by its name; its state
     * switches to the white list without the white entries, so a formerly allowed app is blocked.
     */
    @Test(timeout = 60000)
    public void forbidAppsLaunchPunishmentBlocksFormerlyAllowedApp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(info);

        ApplicationControlSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        Set<AppControlEntry> list = new HashSet<>();
        list.add(new AppControlEntry(AppControlType.White, "Game", GAME, null));
        ApplicationControlSettingsSection.Editor editor = section.edit();
        editor.putObject("ApplicationControlSettings", "appsList", list);
        editor.putBoolean("ApplicationControlSettings", "blockEnabled", true);
        editor.commit();
        AppFilteringController controller = KisMainIntents.appComponent.appFilteringControllerProvider.get();
        ((AppControlPolicy) controller.getAppControlInfoProvider()).updateAppLists();
        assertFalse("allowed before", controller.isBlockedPackage(GAME));
        // The application's filtering settings say filtering is on: the plugin is enabled.
        ApplicationsControlSettings legacy = Settings2.instance.getSection(13);
        legacy.setValue(0, EnumIdMapper.getId(AppControlMode.WhiteList));
        legacy.save();
        new AppFilteringStateUpdater((KMSApplication) app).run();

        assertTrue("punished", PunishmentType.ForbidAppsLaunch.punish());

        assertEquals(AppControlMode.WhiteList, section.getMode());
        assertTrue("blocked after", controller.isBlockedPackage(GAME));
    }
}
