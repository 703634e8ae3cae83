package com.evvania.antivirus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.evvania.kmsdaemon.KMSDaemon;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext;

/**
 * A newly installed app reaches the daemon's application monitor, which queues its APK on the scan
 * thread and tells the app that a new object appeared for scanning.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppScanTest {
    private static final String NEW_PACKAGE = "com.example.fresh";

    private final List<AntivirusEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AntivirusEvent event) {
        if (event.type == AntivirusEventType.ScanNewObjectAppeared) {
            events.add(event);
        }
    }

    @Test
    public void installedAppIsQueuedForScanning() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = NEW_PACKAGE;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = NEW_PACKAGE;
        installed.applicationInfo.publicSourceDir = "/data/app/" + NEW_PACKAGE + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(installed);
        Robolectric.buildService(KMSDaemon.class).create();
        AppContext.getComponents().register(this);

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NEW_PACKAGE)));
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        assertEquals(true, events.get(0).isNewObjectAppeared());
    }
}
