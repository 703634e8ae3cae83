/*
 * Runs in one of two modes, fixed by which constructor was used. Mode 0 loops on a local server
 * socket and hands each accepted connection to a kind-0 DispatchTask on the updater's pool, until
 * running is cleared or accept throws. Mode 1 reads running once as a flag: when it is set, it
 * schedules a kind-6 DispatchTask that applies settings on the worker's executor.
 */
package app.updater2;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import app.dispatch2.TaskRunnable;
import com.google.android.gms.tasks.TaskCompletionSource;

import firebase.installation.CrashlyticsWorker;
import firebase.installation.WorkerExecutors;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SocketAcceptTask implements Callable {
    public final int mode;
    public final Object target;
    /**
     * Volatile so the accept loop sees a stop request made from the updating thread.
     */
    public volatile boolean running;
    public final Object resource;

    public SocketAcceptTask(LocalSocketUpdater localSocketUpdater, LocalServerSocket localServerSocket) {
        this.mode = 0;
        this.target = localSocketUpdater;
        this.running = true;
        this.resource = localServerSocket;
    }

    @Override
    public final Object call() {
        Object obj = this.target;
        Object obj2 = this.resource;
        switch (this.mode) {
            case 0:
                try {
                    // Runs until running is false or accept throws an IOException, which ends the
                    // loop without any report.
                    while (this.running) {
                        // Blocks until a client connects. The wake-up connect made after running
                        // is cleared is still dispatched; its handler reads no line and writes
                        // nothing.
                        LocalSocket accept = ((LocalServerSocket) obj2).accept();
                        if (accept != null) {
                            LocalSocketUpdater localSocketUpdater = (LocalSocketUpdater) obj;
                            localSocketUpdater.executor.submit(new DispatchTask(0, localSocketUpdater, accept));
                        }
                    }
                } catch (IOException unused) {
                }
                return null;
            default:
                if (this.running) {
                    CrashlyticsWorker worker = (CrashlyticsWorker) obj2;
                    com.google.firebase.crashlytics.internal.settings.Settings settings = (com.google.firebase.crashlytics.internal.settings.Settings) obj;
                    DispatchTask dispatchTask = new DispatchTask(6, worker, settings);
                    ExecutorService executorService = WorkerExecutors.common;
                    TaskCompletionSource taskSource = new TaskCompletionSource();
                    Executor executor = worker.executor;
                    // The DispatchTask is wrapped together with the worker's executor and a new
                    // completion source, then run on that executor.
                    executor.execute(new TaskRunnable(dispatchTask, 11, executor, taskSource));
                }
                return null;
        }
    }

    /**
     * Settings-mode constructor: the flag decides whether call() schedules anything, and worker
     * and settings go into resource and target.
     */
    public SocketAcceptTask(boolean z, CrashlyticsWorker worker, com.google.firebase.crashlytics.internal.settings.Settings settings) {
        this.mode = 1;
        this.running = z;
        this.resource = worker;
        this.target = settings;
    }
}
