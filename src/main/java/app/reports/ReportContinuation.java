package app.reports;

import app.reportstore.CrashFiles;
import app.reportstore.ReportStore;
import app.updater2.DispatchTask;

import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.internal.common.a_2;

import java.util.concurrent.Executor;

/**
 * Handles the cached crash reports once collection is allowed. No crash report service is
 * reachable from the device, so the cached reports are dropped as handled; the controller's
 * unsent-reports task is completed either way.
 */
public final class ReportContinuation implements SuccessContinuation<Object, Void> {
    private final DispatchTask task;
    private final Executor executor;

    public ReportContinuation(DispatchTask task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public Task<Void> then(Object ignored) {
        return Tasks.call(executor, () -> {
            a_2 controller = (a_2) ((o1_2) task.target).c;
            CrashFiles files = ((ReportStore) controller.m.c).files;
            ReportStore.deleteAll(CrashFiles.safeList(files.reportsDir.listFiles()));
            ReportStore.deleteAll(CrashFiles.safeList(files.priorityReportsDir.listFiles()));
            ReportStore.deleteAll(CrashFiles.safeList(files.nativeReportsDir.listFiles()));
            controller.q.trySetResult(null);
            return null;
        });
    }
}
