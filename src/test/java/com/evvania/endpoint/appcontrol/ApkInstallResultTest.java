package com.evvania.endpoint.appcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.ReportManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallResultTest {

    private static final String APP = "com.example.corporate.mail";

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    /** A failed install session result reaches the installer's receiver: report 123 and the install ends false. */
    @Test(timeout = 60000)
    public void failedInstallResultIsReported() throws Exception {
        Context context = KisMainIntents.appComponent.context;
        File apk = new File(context.getCacheDir(), "mail.apk");
        Files.write(apk.toPath(), new byte[] {0x50, 0x4b, 3, 4});
        PackageInfo archive = new PackageInfo();
        archive.packageName = APP;
        archive.setLongVersionCode(2);
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
        DeviceOwnerAppInstaller installer = (DeviceOwnerAppInstaller) repository.getApkInstaller().getDeviceOwnerAppInstaller().get();
        Object[] result = new Object[1];
        installer.installApk(apk, APP, new Continuation<Boolean>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        });
        assertEquals(1, context.getPackageManager().getPackageInstaller().getAllSessions().size());

        // The session result as the platform delivers it to the receiver that the installer registered.
        Intent failure = new Intent("KES_APP_ACTION_INSTALL")
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_INVALID_APK");
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) context.getApplicationContext()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("KES_APP_ACTION_INSTALL")) {
                receiver = wrapper.getBroadcastReceiver();
            }
        }
        assertTrue(receiver instanceof ApkInstallerResultReceiver);
        receiver.onReceive(context, failure);

        assertEquals(Boolean.FALSE, result[0]);
        ReportManager reports = (ReportManager) KisMainIntents.appComponent.reportEventQueueProvider.get();
        reports.flush().get(10, TimeUnit.SECONDS);
        boolean reported = false;
        synchronized (reports.events) {
            for (Object event : reports.events) {
                Event e = (Event) event;
                reported |= e.getId() == 123 && APP.equals(e.param(0)) && "INSTALL_FAILED_INVALID_APK".equals(e.param(2));
            }
        }
        assertTrue(reported);
    }

    /**
     * The platform fills the uninstall status into the status receiver that the installer passed:
     * a failed uninstall ends false.
     */
    @Test(timeout = 60000)
    public void failedUninstallStatusEndsFalse() throws Exception {
        Context context = KisMainIntents.appComponent.context;
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        shadowOf(context.getPackageManager()).installPackage(info);

        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
        DeviceOwnerAppInstaller installer = (DeviceOwnerAppInstaller) repository.getApkInstaller().getDeviceOwnerAppInstaller().get();
        Object[] result = new Object[1];
        installer.uninstallPackage(APP, null, new Continuation<Boolean>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        });
        Intent status = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        shadowOf(context.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(APP)
                .sendIntent(context, 0, status, null, null);
        ShadowLooper.idleMainLooper();

        assertEquals(Boolean.FALSE, result[0]);
    }
}
