package com.evvania.endpoint.apkdownloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.evvania.KisMainIntents;
import com.fenvevel.filedownloader.FileDownloaderWorker;
import com.google.common.util.concurrent.Futures;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class CustomApkDownloadTest {
    private static final String APP = "com.example.corporate.notes";

    /**
     * With the app's own downloader switched on by "Synchronize", an APK that its worker has
     * fetched is handed to the installer.
     */
    @Test(timeout = 120000)
    public void apkFetchedByTheOwnDownloaderIsInstalled() throws Exception {
        byte[] payload = "apk bytes".getBytes(StandardCharsets.UTF_8);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/notes.apk", exchange -> {
            exchange.sendResponseHeaders(200, payload.length);
            exchange.getResponseBody().write(payload);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.addExternalDir("sdcard");
            Licence.activate();
            BehindSdk.start();
            ServerPolicy.sync("{\"KesDownloaderEnabled\": true}");
            String url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/notes.apk";
            DownloadApkRepositoryImpl repository = (DownloadApkRepositoryImpl) KisMainIntents.appComponent.downloadApkRepositoryProvider.get();
            repository.startDownload(new AppDownloadInfo(url, APP, true, false, AppDownloadInfo.NO_ID));
            long id = repository.getApkDownloader().getDownloadInfo(APP).getCustomId();

            // The worker FileDownloadManager.scheduleWorker enqueued, built as WorkManager builds it.
            Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                    new Data.Builder().putLong("id", id).build(), Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 1, 0, executor, new WorkManagerTaskExecutor(executor),
                    configuration.getWorkerFactory(),
                    (context, workId, data) -> Futures.immediateFuture(null),
                    (context, workId, foregroundInfo) -> Futures.immediateFuture(null));
            ListenableWorker worker = configuration.getWorkerFactory().createWorkerWithDefaultFallback(
                    app, FileDownloaderWorker.class.getName(), parameters);
            ListenableWorker.Result result = worker.startWork().get(20, TimeUnit.SECONDS);
            executor.shutdown();
            assertTrue("work succeeded: " + result, result instanceof ListenableWorker.Result.Success);

            Intent install = null;
            long end = System.currentTimeMillis() + 20000;
            while (install == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
                if (install == null) {
                    Thread.sleep(50);
                }
            }
            assertNotNull("installer started", install);
            assertTrue(install.getAction(), "android.intent.action.INSTALL_PACKAGE".equals(install.getAction())
                    || Intent.ACTION_VIEW.equals(install.getAction()));
        } finally {
            server.stop(0);
        }
    }
}
