package com.evvania.endpoint.apkdownloader.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.apkdownloader.AppDownloadInfo;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadCompleteTest {
    private static final String APP = "com.example.corporate.notes";
    private static final String URL = "https://apps.example.com/notes/latest";

    /**
     * A system download that completes with something other than an APK, from a link that may go
     * to an external downloader, is opened there.
     */
    @Test(timeout = 60000)
    public void completedDownloadThatIsNoApkOpensItsLinkOutside() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
        repository.startDownload(new AppDownloadInfo(URL, APP, false, true, AppDownloadInfo.NO_ID));
        long id = repository.getApkDownloader().getDownloadInfo(APP).getSystemId();
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File temp = new File(app.getCacheDir(), "temp");
        temp.mkdirs();
        Files.write(new File(temp, String.valueOf(id)).toPath(), "<html>store page</html>".getBytes(StandardCharsets.UTF_8));

        new ApkDownloaderReceiver().onReceive(app,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(URL, opened.getDataString());
    }
}
