// Stand-in for WorkManager's default thread factory (work-runtime, served, but this factory is private there): numbered threads for WorkManager's executors.
package androidx.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class c_2 implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(0);
    private final boolean forTasks;

    public c_2(boolean forTasks) {
        this.forTasks = forTasks;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String prefix = forTasks ? "WM.task-" : "androidx.work-";
        return new Thread(runnable, prefix + threadCount.incrementAndGet());
    }
}
