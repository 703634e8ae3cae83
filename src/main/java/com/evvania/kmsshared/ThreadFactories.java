package com.evvania.kmsshared;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread factory of the application's own executors: numbered, named threads at normal
 * priority that do not keep the process alive.
 */
public final class ThreadFactories {

    public static final ThreadFactory DEFAULT = new NamedThreadFactory("kms-worker");
    public static final ThreadFactory DEFAULT_FACTORY = DEFAULT;
    public static final ThreadFactory defaultFactory = DEFAULT;

    private ThreadFactories() {
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String mPrefix;
        private final AtomicInteger mCount = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, mPrefix + "-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
