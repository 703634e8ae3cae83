package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.endpoint.apkdownloader.system.ApkDownloaderReceiver;
import com.evvania.endpoint.upgrade.UpgradeDialogActivity;
import com.evvania.issues.UpgradeAvailableIssue;
import com.evvania.kmsshared.settings.UpgradeSettingsSection;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpgradeDownloadTest.DisabledDownloadManager.class)
public class UpgradeDownloadTest {

    /** The system's download manager, refusing requests while it is disabled. */
    @Implements(DownloadManager.class)
    public static class DisabledDownloadManager extends ShadowDownloadManager {
        static volatile boolean disabled;

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            if (disabled) {
                throw new IllegalArgumentException("Unknown URL content://downloads/my_downloads");
            }
            return super.enqueue(request);
        }
    }

    /**
     * The server's policy offers a newer version of this application: the sync starts its
     * download, and the downloaded package is kept for the upgrade issue and offered to the user
     * for installing. An offer that the disabled download manager refused is downloaded when the
     * next sync offers it again.
     */
    @Test(timeout = 60000)
    public void offeredUpgradeIsDownloadedAndOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BehindSdk.start();
        Licence.activate();
        // The policy leaves downloads to the system's downloader.
        String policy = "{\"KesDownloaderEnabled\": false, \"UpgradePackage\": {\"packageName\": \"Security\", \"packageVersionString\": \"11.2.0.1\","
                + " \"packageDownloadLink\": \"https://updates.example.com/security-11.2.0.1.apk\"}}";
        DisabledDownloadManager.disabled = true;
        ServerPolicy.sync(policy);
        DisabledDownloadManager.disabled = false;
        ServerPolicy.sync(policy);
        shadowOf(app).clearNextStartedActivities();

        // It finishes with this application's package, version 11.2.0.1.
        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
        long id = repository.getApkDownloader().getDownloadInfo(app.getPackageName()).getSystemId();
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(new File(app.getCacheDir(), "temp"), String.valueOf(id));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionName = "11.2.0.1";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        new ApkDownloaderReceiver().onReceive(app,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        UpgradeSettingsSection upgrade = KisMainIntents.appComponent.settingsProviderProvider.get().getUpgradeSettings();
        Intent offered = null;
        for (long end = System.currentTimeMillis() + 20000; offered == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            offered = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the user is asked to install", offered);
        assertEquals(UpgradeDialogActivity.class.getName(), offered.getComponent().getClassName());
        assertEquals(apk.getAbsolutePath(), upgrade.getApkPath());
        assertEquals("11.2.0.1", upgrade.getNewVersion());
        assertNotNull(UpgradeAvailableIssue.createIfNeeded(upgrade,
                KisMainIntents.appComponent.managedConfigurationsControllerProvider.get()));
    }
}
