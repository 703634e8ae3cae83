package com.evvania.endpoint.apkdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.actions.SwitchingEventListener;
import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;
import com.fenvevel.filedownloader.LongValueSubtypeF;

import java.lang.reflect.Field;
import java.net.InetAddress;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class FailedApkDownloadTest {
    private static final String APP = "com.example.corporate.notes";

    /**
     * A download that the app's own downloader gave up on goes to the system downloader instead of
     * starting over in the own downloader, whose failures would come back again without end.
     */
    @Test(timeout = 120000)
    public void failedOwnDownloadGoesToTheSystemDownloader() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Licence.activate();
        BehindSdk.start();
        ServerPolicy.sync("{\"KesDownloaderEnabled\": true}");
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":9/notes.apk";
        DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
        repository.startDownload(new AppDownloadInfo(url, APP, false, false, AppDownloadInfo.NO_ID));
        long id = repository.getApkDownloader().getDownloadInfo(APP).getCustomId();

        Field field = ApplicationComponent.class.getDeclaredField("apkDownloaderEventListenerBinding");
        field.setAccessible(true);
        Object listener = ((Provider<?>) field.get(KisMainIntents.appComponent)).get();
        new SwitchingEventListener(listener, 21).onEvent(new LongValueSubtypeF(id));

        AppDownloadInfo retried = repository.getApkDownloader().getDownloadInfo(APP);
        assertEquals(AppDownloadInfo.NO_ID, retried.getCustomId());
        assertNotEquals(AppDownloadInfo.NO_ID, retried.getSystemId());
    }
}
