package com.evvania.antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.dialogs.RemoveAppInvisibleActivity;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThreatHandlingTest {

    private static final String THREAT_PACKAGE = "com.example.threat";

    /**
     * Deleting an installed app that a scan named a threat opens the removal screen, which asks
     * Android to uninstall that app.
     */
    @Test
    public void deletingAnAppThreatAsksAndroidToUninstallIt() {
        ShadowEnvironment.addExternalDir("sdcard");
        Application context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = THREAT_PACKAGE;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = THREAT_PACKAGE;
        installed.applicationInfo.sourceDir = "/data/app/" + THREAT_PACKAGE + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(installed);
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                .addApplicationInfo(Process.myUserHandle(), THREAT_PACKAGE, installed.applicationInfo);
        DetailedThreatInfo threat = new DetailedThreatInfo(ThreatType.Malware, "EICAR-Test-File", THREAT_PACKAGE,
                installed.applicationInfo.sourceDir, THREAT_PACKAGE, SeverityLevel.High, null, false, false,
                System.currentTimeMillis());

        ThreatActionExecutor executor = KisMainIntents.appComponent.threatActionExecutorProvider.get();
        executor.execute(UserActionInitiatorType.IssuesScreen, threat, AvActionType.Delete, null);

        Intent removal = shadowOf(context).getNextStartedActivity();
        assertEquals(RemoveAppInvisibleActivity.class.getName(), removal.getComponent().getClassName());
        RemoveAppInvisibleActivity screen = Robolectric.buildActivity(RemoveAppInvisibleActivity.class, removal).setup().get();
        Intent uninstall = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("package:" + THREAT_PACKAGE, uninstall.getDataString());
    }
}
