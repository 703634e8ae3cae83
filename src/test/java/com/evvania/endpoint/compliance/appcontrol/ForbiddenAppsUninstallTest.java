package com.evvania.endpoint.compliance.appcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.endpoint.appcontrol.AppControlPolicy;
import com.evvania.endpoint.appfiltering.AppFilteringController;
import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ForbiddenAppsUninstallTest {
    private static final String GAME = "com.example.forbidden.game";

    /**
     * "Uninstall all" on the forbidden apps screen hands over to the invisible activity, which
     * offers the black-listed app for removal.
     */
    @Test(timeout = 60000)
    public void uninstallAllOffersTheForbiddenAppForRemoval() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.applicationInfo.uid = 10123;
        info.applicationInfo.sourceDir = "/data/app/" + GAME + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ApplicationControlSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        Set<AppControlEntry> list = new HashSet<>();
        list.add(new AppControlEntry(AppControlType.Black, "Game", GAME, null));
        ApplicationControlSettingsSection.Editor editor = section.edit();
        editor.putObject("ApplicationControlSettings", "appsList", list);
        editor.putBoolean("ApplicationControlSettings", "blockEnabled", true);
        editor.commit();
        AppFilteringController controller = KisMainIntents.appComponent.appFilteringControllerProvider.get();
        ((AppControlPolicy) controller.getAppControlInfoProvider()).updateAppLists();

        AppsActivity.launchForbiddenByList(app);
        Intent screen = shadowOf(app).getNextStartedActivity();
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, screen).setup().get();
        ShadowLooper.idleMainLooper();
        apps.findViewById(ViewIds.button_uninstall_all).performClick();

        Intent uninstallAll = shadowOf(apps).getNextStartedActivity();
        assertNotNull("uninstall all started", uninstallAll);
        assertEquals(ApplicationControl.BanReason.List, uninstallAll.getSerializableExtra("ban_reason"));
        UninstallForbiddenAppsInvisibleActivity remover =
                Robolectric.buildActivity(UninstallForbiddenAppsInvisibleActivity.class, uninstallAll).create().get();
        ShadowActivity.IntentForResult removal = shadowOf(remover).getNextStartedActivityForResult();
        while (removal != null && removal.requestCode != 42) {
            removal = shadowOf(remover).getNextStartedActivityForResult();
        }
        assertNotNull("removal offered", removal);
        assertEquals(GAME, removal.intent.getStringExtra("packageName"));
    }
}
