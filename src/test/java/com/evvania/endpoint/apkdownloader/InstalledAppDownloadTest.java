package com.evvania.endpoint.apkdownloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppDownloadTest {

    private static final String APP = "com.example.corporate.mail";
    private static final String URL = "https://apps.example.com/mail.apk";

    /** Once a mandatory app is installed, the download of its APK is dropped. */
    @Test(timeout = 60000)
    public void installedAppDropsItsDownload() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        ApplicationControlSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        Set<AppControlEntry> list = new HashSet<>();
        list.add(new AppControlEntry(AppControlType.Mandatory, "Mail", APP, URL));
        ApplicationControlSettingsSection.Editor editor = section.edit();
        editor.putObject("ApplicationControlSettings", "appsList", list);
        editor.commit();

        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
        repository.startDownload(new AppDownloadInfo(URL, APP, true, false, AppDownloadInfo.NO_ID));
        assertNotNull(repository.getApkDownloader().getDownloadInfo(APP));

        PackageInfo installed = new PackageInfo();
        installed.packageName = APP;
        shadowOf(KisMainIntents.appComponent.context.getPackageManager()).installPackage(installed);
        KisMainIntents.appComponent.installedPackagesEventRepositoryProvider.get()
                .postEvent(new AppEvent(InstalledAppEventKind.INSTANCE, APP));

        long end = System.currentTimeMillis() + 20000;
        while (repository.getApkDownloader().getDownloadInfo(APP) != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(repository.getApkDownloader().getDownloadInfo(APP));
    }
}
