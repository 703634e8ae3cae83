package com.evvania.antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.evvania.kmsdaemon.KMSDaemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AntivirusSettings;
import unnamed.MonitorSettings;
import unnamed.Settings2;

/**
 * With real-time protection off, a newly installed app is not queued for scanning but counted
 * among the apps left to scan.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsToScanCountTest {
    private static final String NEW_PACKAGE = "com.example.fresh";

    @Test
    public void appInstalledWhileMonitorIsOffIsCountedAsNotScanned() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = NEW_PACKAGE;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = NEW_PACKAGE;
        installed.applicationInfo.publicSourceDir = "/data/app/" + NEW_PACKAGE + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(installed);
        ((MonitorSettings) Settings2.instance.getSection(5)).setValue(0, MonitorMode.Disabled.getId());
        AntivirusSettings avSettings = Settings2.instance.getSection(0);
        int before = (Integer) avSettings.getValue(14);
        Robolectric.buildService(KMSDaemon.class).create();

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NEW_PACKAGE)));
        ShadowLooper.idleMainLooper();

        assertEquals(before + 1, ((Integer) avSettings.getValue(14)).intValue());
    }
}
