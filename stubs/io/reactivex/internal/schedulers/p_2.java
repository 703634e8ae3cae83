// Stand-in for RxJava 2's SchedulerPoolFactory pool registry (io.reactivex.internal.schedulers, package-private there): the scheduled executors that the purge task visits.
package io.reactivex.internal.schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class p_2 {
    public static final Map<ScheduledThreadPoolExecutor, Object> d = new ConcurrentHashMap<>();

    private p_2() {
    }
}
