/*
 * Holds the arguments of one app block request. On dispatch() it hands them to an AppLockStartTask
 * that runs on the blocker's secondary executor.
 */
package com.evvania.endpoint.appfiltering;

import android.os.ResultReceiver;

import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;

public final class AppBlockRequest {
    public final ApplicationBlockerImpl filter;
    public final String packageName;
    public final AppControlCategoryEntry category;
    public final boolean allowed;
    public final boolean enabled;
    public final boolean notify;
    public final ResultReceiver receiver;

    public AppBlockRequest(ApplicationBlockerImpl filter, String packageName,
                           AppControlCategoryEntry category, boolean allowed, boolean enabled,
                           boolean notify, ResultReceiver receiver) {
        this.filter = filter;
        this.packageName = packageName;
        this.category = category;
        this.allowed = allowed;
        this.enabled = enabled;
        this.notify = notify;
        this.receiver = receiver;
    }

    /**
     * Queues the task instead of running it, so the caller returns before the lock work starts.
     * The receiver goes to the task unchanged.
     */
    public final void dispatch() {
        ApplicationBlockerImpl filter = this.filter;
        filter.getThreads().executeOnSecondary(new AppLockStartTask(filter, packageName, category, allowed, enabled, notify, receiver));
    }
}
