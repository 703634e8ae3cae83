/*
 * Runs one of several fixed jobs chosen by kind: nothing, a counter increment, an EmojiCompat
 * load, a sweep over a shared map of scheduled executors, or a statistics send for every other
 * kind.
 */
package app.util3;


import app.scheduler.CoreUtils;

import android.os.Trace;

import com.google.android.gms.internal.measurement.v1_2;

import io.reactivex.internal.schedulers.p_2;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class RunnableTask implements Runnable {
    public final int kind;

    public RunnableTask(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                v1_2.k.incrementAndGet();
                return;
            case 2:
                try {
                    // endSection sits in finally, so the trace section closes even if load throws;
                    // load runs only once EmojiCompat is configured.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (androidx.emoji2.text.EmojiCompat.isConfigured()) {
                        androidx.emoji2.text.EmojiCompat.get().load();
                    }
                    return;
                } finally {
                    Trace.endSection();
                }
            case 3:
                // The keys are copied into a list first, so entries can be removed from the map
                // during the loop without iterating its live key set.
                ArrayList arrayList = (ArrayList) new ArrayList(p_2.d.keySet());
                for (int i = 0; i < arrayList.size(); i++) {
                    ScheduledThreadPoolExecutor scheduledExecutorService = (ScheduledThreadPoolExecutor) arrayList.get(i);
                    // Executors that have been shut down are dropped from the map, while live ones
                    // have their cancelled tasks removed from their queues by purge.
                    if (scheduledExecutorService.isShutdown()) {
                        p_2.d.remove(scheduledExecutorService);
                    } else {
                        scheduledExecutorService.purge();
                    }
                }
                return;
            default:
                CoreUtils.sendStatistics();
                return;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 0:
                // Only kind 0 gets a fixed name; every other kind uses Object's default string.
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
