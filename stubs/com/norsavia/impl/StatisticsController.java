// Stand-in for the overlap statistics controller, which reports to the vendor cloud (KSN) which
// other applications share the device. The cloud is not reachable from this build: while active,
// the report is gathered once a day and kept as the last report instead of being sent.
package com.norsavia.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class StatisticsController {
    public static final Companion Companion = new Companion();

    private static final String LOG_TAG = "StatisticsController";

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;
    private volatile List<String> lastReport;

    public StatisticsController(Context context, Object contextHolder) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void setActive(boolean active) {
        if (active && task == null) {
            task = executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    collect();
                }
            }, 0, 1, TimeUnit.DAYS);
        } else if (!active && task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private void collect() {
        List<String> packages = new ArrayList<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        lastReport = packages;
        Log.i(LOG_TAG, "Overlap statistics gathered, not sent: " + packages.size() + " applications");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
