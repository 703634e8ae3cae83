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
     * Stores the download record and runs its worker, built by the application's own WorkManager
     * configuration as WorkManager does when it runs the request FileDownloadManager.scheduleWorker
     * enqueues.
     */
    static ListenableWorker.Result download(HttpServer server, String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an external storage volume; the worker's foreground notification reads it.
        ShadowEnvironment.addExternalDir("sdcard");
        String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
        DownloadInfo info = new DownloadInfo(7L, url, "file.bin", true, 1, 1, "", 1, 1, System.currentTimeMillis());
        new FileDownloaderInfoPrefs(app).saveFileInfos(new ArrayList<>(Collections.singletonList(info)));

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
        return result;
    }

    static HttpServer serve(String path, int status, byte[] payload) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(status, payload.length);
            exchange.getResponseBody().write(payload);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** FileDownloaderWorker fetches the record's URL from a local server and writes the bytes to its file. */
    @Test
    public void workerDownloadsTheRecordedFile() throws Exception {
        byte[] payload = "downloaded payload".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve("/file.bin", 200, payload);
        try {
            ListenableWorker.Result result = download(server, "/file.bin");
            assertTrue("work succeeded: " + result, result instanceof ListenableWorker.Result.Success);

            File file = new File(new FilePathProvider(RuntimeEnvironment.getApplication()).buildFilePath("file.bin", true));
            assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }
}
