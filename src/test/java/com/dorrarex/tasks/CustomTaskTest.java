package com.dorrarex.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.core3.ApplicationComponent;

import com.dorrarex.tasks.domain.CustomTask;
import com.dorrarex.tasks.domain.CustomTaskControllerImpl;
import com.dorrarex.tasks.domain.TaskState;
import com.dorrarex.tasks.domain.TaskType;
import com.dorrarex.tasks.domain.workManager.CustomTaskWorker;
import com.dorrarex.tasks.domain.workManager.CustomTaskWorkerFactory;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.appcontrol.DeviceOwnerAppInstaller;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import taskinfo.CustomTaskInfoRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
public class CustomTaskTest {

    /**
     * An install task handed in by the server is stored and enqueued; its worker hands the APK to
     * the device-owner installer, and the package's arrival completes the task.
     */
    @Test(timeout = 60000)
    public void serverInstallTaskGoesThroughTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field field = ApplicationComponent.class.getDeclaredField("deviceOwnerAppInstallerBinding");
        field.setAccessible(true);
        DeviceOwnerAppInstaller installer =
                (DeviceOwnerAppInstaller) ((Provider<?>) field.get(KisMainIntents.appComponent)).get();
        CustomTaskControllerImpl controller = new CustomTaskControllerImpl(app, installer,
                () -> WorkManager.getInstance(app), new CustomTaskInfoRepositoryImpl(app));
        controller.init();

        File apk = new File(app.getFilesDir(), "tasked.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.tasked";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);

        controller.addTask(new CustomTask("task-1", TaskType.Install, "com.example.tasked", apk.getPath(), TaskState.Running));
        List<WorkInfo> enqueued = WorkManager.getInstance(app).getWorkInfosByTag(CustomTaskWorker.class.getName()).get();
        assertEquals(1, enqueued.size());

        List<Boolean> finished = new CopyOnWriteArrayList<>();
        List<Integer> sessions = new CopyOnWriteArrayList<>();
        app.getPackageManager().getPackageInstaller().registerSessionCallback(new PackageInstaller.SessionCallback() {
            @Override
            public void onCreated(int sessionId) {
            }

            @Override
            public void onBadgingChanged(int sessionId) {
            }

            @Override
            public void onActiveChanged(int sessionId, boolean active) {
            }

            @Override
            public void onProgressChanged(int sessionId, float progress) {
            }

            @Override
            public void onFinished(int sessionId, boolean success) {
                sessions.add(sessionId);
                finished.add(success);
            }
        }, new Handler(Looper.getMainLooper()));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CustomTaskWorkerFactory factory = new CustomTaskWorkerFactory(() -> controller);
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("id", "task-1").build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, executor, new WorkManagerTaskExecutor(executor),
                factory,
                (context, id, data) -> Futures.immediateFuture(null),
                (context, id, foregroundInfo) -> Futures.immediateFuture(null));
        ListenableWorker worker = factory.createWorker(app, CustomTaskWorker.class.getName(), parameters);
        ListenableFuture<ListenableWorker.Result> result = worker.startWork();

        // The installer commits its session; the result comes back as a broadcast on the main looper.
        while (!result.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(result.get() instanceof ListenableWorker.Result.Success);
        executor.shutdown();
        assertEquals(Collections.singletonList(true), finished);
        // The installer's session was committed and finished; the task is completed only once the
        // package itself arrives.
        assertTrue(state(app, "task-1") != TaskState.Completed);
        // The platform drops a finished session; Robolectric keeps it listed as active.
        for (int session : sessions) {
            app.getPackageManager().getPackageInstaller().abandonSession(session);
        }

        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tasked")));
        long end = System.currentTimeMillis() + 20000;
        while (state(app, "task-1") != TaskState.Completed && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(TaskState.Completed, state(app, "task-1"));
    }

    private static TaskState state(Application app, String id) {
        String json = new CustomTaskInfoRepositoryImpl(app).taskStorage.loadTasks().get(id);
        return CustomTask.Companion.fromJson(id, json).getState();
    }
}
