package com.evvania.kmsshared.settings;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Folds a burst of requests into one run: the action runs on the dispatcher once no new request
 * has come for the debounce window. A request inside the window restarts it.
 */
public final class SettingsDebouncer {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SettingsDebouncer");
        thread.setDaemon(true);
        return thread;
    });

    private final CoroutineDispatcher mDispatcher;
    private final long mDelayMs;
    private ScheduledFuture<?> mPending;

    public SettingsDebouncer(CoroutineDispatcher dispatcher, long delayMs) {
        mDispatcher = dispatcher;
        mDelayMs = delayMs;
    }

    public synchronized void debounce(Runnable action) {
        if (mPending != null) {
            mPending.cancel(false);
        }
        mPending = TIMER.schedule(() -> mDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, action),
                mDelayMs, TimeUnit.MILLISECONDS);
    }
}
