package com.evvania.endpoint.apkdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInstaller;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceOwnerApkInstallTest {

    /**
     * As device owner, a downloaded APK is installed silently: a package installer session gets
     * the file and is committed, and the session's result reaches the installer, which then
     * takes the next install.
     */
    @Test(timeout = 60000)
    public void deviceOwnerInstallsDownloadedApkThroughASession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        // The resources package the build made is a readable APK.
        Properties config = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(app.getCacheDir(), "downloaded.apk");
        Files.copy(Paths.get(config.getProperty("android_resource_apk")), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);

        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
        repository.installApk(apk, null);

        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        long end = System.currentTimeMillis() + 20000;
        while (installer.getAllSessions().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The committed session reports success to the installer's result receiver.
        while (repository.getApkInstaller().getMutex().isLocked() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("install session", 1, installer.getAllSessions().size());
        assertFalse("install finished", repository.getApkInstaller().getMutex().isLocked());
    }
}
