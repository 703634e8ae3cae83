package com.google.firebase.concurrent;

import com.google.firebase.components.Lazy;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The shared executors of Firebase's executors registrar, for component factories outside its package.
 */
public final class RegistrarExecutors {
    public static final Lazy<ScheduledExecutorService> BACKGROUND = ExecutorsRegistrar.BG_EXECUTOR;
    public static final Lazy<ScheduledExecutorService> LITE = ExecutorsRegistrar.LITE_EXECUTOR;
    public static final Lazy<ScheduledExecutorService> BLOCKING = ExecutorsRegistrar.BLOCKING_EXECUTOR;

    private RegistrarExecutors() {
    }
}
