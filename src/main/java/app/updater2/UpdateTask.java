/*
 * Holds one admitted update. run wraps the fields into an IssueOrdering and calls the manager's
 * updater while the bases-update profiler is on. On a normal return, and on any Throwable, which
 * it rethrows, the task removes itself from UpdateManager.pending and turns the profiler off. That
 * removal is what lets schedule accept new requests again.
 */
package app.updater2;

import app.updater.UpdateListener;

import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.updater.impl.UpdateComponents;
import com.norsavia.updater.impl.UpdateType;

import java.util.ArrayList;

public final class UpdateTask implements Runnable {
    public final UpdateManager manager;
    public final String source;
    public final UpdateType type;
    public final int timeout;
    public final String productList;
    public final UpdateListener listener;
    public final String tag;

    public UpdateTask(UpdateManager updateManager, String source, UpdateType updateType, int timeout, String productList, UpdateComponents updateComponents, UpdateListener updateListener, String tag) {
        this.manager = updateManager;
        System.currentTimeMillis();
        this.source = source;
        this.type = updateType;
        this.timeout = timeout;
        this.productList = productList;
        this.listener = updateListener;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayList arrayList;
        PerformanceConfigurator.enableProfiler(PerformanceConfigurator.PROFILE_BASES_UPDATE);
        try {
            // The type is not passed on; it only matters to UpdateManager's admission rules.
            this.manager.updater.runUpdate(new IssueOrdering(this.source, this.timeout, this.productList, this.listener, this.tag));
        } catch (Throwable th) {
            // The failure path does the same cleanup as the normal path before rethrowing, so a
            // failed task does not keep its slot in pending.
            UpdateManager.removeTask(this);
            PerformanceConfigurator.disableProfiler(PerformanceConfigurator.PROFILE_BASES_UPDATE);
            throw th;
        }
        arrayList = UpdateManager.pending;
        synchronized (arrayList) {
            arrayList.remove(this);
        }
        PerformanceConfigurator.disableProfiler(PerformanceConfigurator.PROFILE_BASES_UPDATE);
    }
}
