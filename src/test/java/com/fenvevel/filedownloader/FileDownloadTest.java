package com.fenvevel.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Data;
import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.common.util.concurrent.Futures;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    /**
     * A stored download record run by a worker from the application's worker factory:
     * FileDownloaderWorker fetches the URL from a local server and writes the bytes to the
     * record's file.
     */
    @Test
    public void workerDownloadsTheRecordedFile() throws Exception {
        byte[] payload = "downloaded payload".getBytes(StandardCharsets.UTF_8);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, payload.length);
            exchange.getResponseBody().write(payload);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A device has an external storage volume; the worker's foreground notification reads it.
            ShadowEnvironment.addExternalDir("sdcard");
            String url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/file.bin";
            DownloadInfo info = new DownloadInfo(7L, url, "file.bin", true, 1, 1, "", 1, 1, System.currentTimeMillis());
            new FileDownloaderInfoPrefs(app).saveFileInfos(new ArrayList<>(Collections.singletonList(info)));

            // The worker is built by the application's own WorkManager configuration, as WorkManager
            // does when it runs the request FileDownloadManager.scheduleWorker enqueues.
            Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                    new Data.Builder().putLong("id", 7L).build(), Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 1, 0, executor, new WorkManagerTaskExecutor(executor),
                    configuration.getWorkerFactory(),
                    (context, id, data) -> Futures.immediateFuture(null),
                    (context, id, foregroundInfo) -> Futures.immediateFuture(null));
            ListenableWorker worker = configuration.getWorkerFactory().createWorkerWithDefaultFallback(
                    app, FileDownloaderWorker.class.getName(), parameters);
            assertTrue("worker created", worker instanceof FileDownloaderWorker);
            ListenableWorker.Result result = worker.startWork().get(20, TimeUnit.SECONDS);
            executor.shutdown();
            assertTrue("work succeeded: " + result, result instanceof ListenableWorker.Result.Success);

            File file = new File(new FilePathProvider(app).buildFilePath("file.bin", true));
            assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
