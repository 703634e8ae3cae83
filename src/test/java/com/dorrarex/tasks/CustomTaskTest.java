package com.dorrarex.tasks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import adminserver.AdministrationServer;

import com.dorrarex.kts.antitheft.ServerCommands;
import com.dorrarex.tasks.domain.workManager.CustomTaskWorker;
import com.fenvevel.filedownloader.FileDownloaderWorker;
import com.fenvevel.filedownloader.FilePathProvider;
import com.google.common.util.concurrent.Futures;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;

@RunWith(RobolectricTestRunner.class)
public class CustomTaskTest {

    /**
     * The server's custom tasks: an uninstall hands its app to the installer; an install has the
     * file downloader fetch its APK and hands that to the installer; each is reported done once the
     * package is gone or there.
     */
    @Test(timeout = 120000)
    public void serverTasksInstallAndUninstallApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Made before the workers run, so that they and the test share it.
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        ShadowEnvironment.addExternalDir("sdcard");
        PackageInfo old = new PackageInfo();
        old.packageName = "com.example.old";
        shadowOf(app.getPackageManager()).installPackage(old);
        PackageInfo tasked = new PackageInfo();
        tasked.packageName = "com.example.tasked";
        String apk = new FilePathProvider(app).buildFilePath("cmd-1.apk", true);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, tasked);
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/tasked.apk", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        files.start();
        BehindSdk.start();

        AdministrationServer server = ServerCommands.start();
        Map<String, Object> install = new LinkedHashMap<>();
        install.put("PackageName", "com.example.tasked");
        install.put("Url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + files.getAddress().getPort() + "/tasked.apk");
        server.queueCustomCommand("cmd-1", "InstallApp", install);
        server.queueCustomCommand("cmd-2", "UninstallApp", Collections.singletonMap("PackageName", "com.example.old"));
        ServerCommands.sync();
        runEnqueued(app, FileDownloaderWorker.class, 1);
        List<Future<?>> tasks = runEnqueued(app, CustomTaskWorker.class, 2);

        // The system carries out the uninstall it was asked for.
        IntentSender uninstalled;
        while ((uninstalled = shadowOf(installer).getLastUninstalledStatusReceiver("com.example.old")) == null) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        shadowOf(app.getPackageManager()).deletePackage("com.example.old");
        uninstalled.sendIntent(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null);
        String status = ServerCommands.status(server, "cmd-2");
        assertTrue(status, status != null && status.contains("<cc-id>cmd-2</cc-id><cc-status>2</cc-status>"));

        // The downloaded APK went through the installer's session; the system installs the package.
        for (Future<?> task : tasks) {
            while (!task.isDone()) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        // The platform drops a finished session; Robolectric keeps it listed as active.
        installer.abandonSession(installer.getAllSessions().get(0).getSessionId());
        tasked.applicationInfo = new ApplicationInfo();
        tasked.applicationInfo.sourceDir = tasked.applicationInfo.publicSourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(tasked);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tasked")));
        status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status != null && status.contains("<cc-id>cmd-1</cc-id><cc-status>2</cc-status>"));
        files.stop(0);
        server.close();
    }

    /**
     * Starts the work enqueued for the worker once there are count of them, as WorkManager would:
     * built by the application's own worker factory, with the input the work was enqueued with.
     */
    private static List<Future<?>> runEnqueued(Application app, Class<?> worker, int count) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        List<WorkInfo> enqueued;
        while ((enqueued = workManager.getWorkInfosByTag(worker.getName()).get()).size() < count) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        List<Future<?>> started = new ArrayList<>();
        for (WorkInfo work : enqueued) {
            // Room keeps its queries off the main thread.
            Data input = executor.submit(() -> workManager.getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString()).input).get();
            WorkerParameters parameters = new WorkerParameters(work.getId(), input, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 1, 0, executor, new WorkManagerTaskExecutor(executor),
                    configuration.getWorkerFactory(),
                    (context, id, data) -> Futures.immediateFuture(null),
                    (context, id, foregroundInfo) -> Futures.immediateFuture(null));
            started.add(configuration.getWorkerFactory().createWorkerWithDefaultFallback(app, worker.getName(), parameters).startWork());
        }
        return started;
    }
}
