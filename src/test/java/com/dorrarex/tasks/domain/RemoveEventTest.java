package com.dorrarex.tasks.domain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.evvania.KisMainIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoveEventTest {

    /**
     * Two uninstall tasks wait for their packages to go; the system removes one of them: only that
     * one's task is completed, the other keeps waiting while its package is still installed.
     */
    @Test(timeout = 60000)
    public void removalOfOnePackageCompletesOnlyItsOwnTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String packageName : new String[] {"com.example.one", "com.example.two"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        CustomTaskControllerImpl controller = KisMainIntents.appComponent.customTaskControllerProvider.get();
        controller.init();
        controller.getRepository().taskStorage.saveTask("cmd-1", new CustomTask("cmd-1", TaskType.Uninstall, "com.example.one", null, TaskState.Running).toJson());
        controller.getRepository().taskStorage.saveTask("cmd-2", new CustomTask("cmd-2", TaskType.Uninstall, "com.example.two", null, TaskState.Running).toJson());

        shadowOf(app.getPackageManager()).deletePackage("com.example.one");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.one")));
        while (state(controller, "cmd-1") != TaskState.Completed) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Thread.sleep(500);

        assertEquals(TaskState.Running, state(controller, "cmd-2"));
    }

    private static TaskState state(CustomTaskControllerImpl controller, String id) {
        return CustomTask.Companion.fromJson(id, controller.getRepository().taskStorage.loadTasks().get(id)).getState();
    }
}
