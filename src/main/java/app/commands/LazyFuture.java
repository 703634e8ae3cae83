/*
 * Hands callers a Future right away, while the real submission happens later. The shared lock
 * object is the monitor for handing over the submitted future. start stores it and calls
 * notifyAll, and both get methods wait there until it appears. A cancel before start only sets a
 * flag, and start then puts an already-cancelled future in place. When the submitted work ends,
 * whether it returns or throws, the registry is told the lock's task has finished.
 */
package app.commands;

import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future whose task is only submitted when {@link #start()} is called; until then
 * the getters wait on the lock object.
 */
public final class LazyFuture implements Future {
    public final ExecutorService executor;
    public final Callable task;
    public final FutureLock state;
    public volatile Future future;
    public volatile boolean cancelled;

    public LazyFuture(FutureLock lock, ExecutorService executor, Callable task) {
        this.state = lock;
        this.executor = executor;
        this.task = task;
    }

    public final synchronized void start() {
        synchronized (state) {
            // Recorded before submitting, so the lock already points at this future when the
            // worker reaches taskFinished.
            state.activeTask = this;
            future = executor.submit(() -> {
                try {
                    // If cancel came before start, the submitted work still runs but returns null
                    // without calling the task. taskFinished runs in every case, even when the
                    // task throws.
                    return cancelled ? null : task.call();
                } finally {
                    Registry.getInstance().taskFinished(state);
                }
            });
            // After a cancel before start, the caller-visible future is replaced by a never-run
            // FutureTask that is cancelled at once. isCancelled and isDone then report true.
            if (cancelled) {
                future = new FutureTask(task);
                future.cancel(false);
            }
            // Wakes every thread blocked in either get method.
            state.notifyAll();
        }
    }
    
    @Override
    public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // After start, cancellation goes to the real future. Before start it only sets the flag,
        // returning true on the first call and false on repeats.
        if (future != null) {
            return future.cancel(mayInterruptIfRunning);
        }
        boolean r = cancelled;
        cancelled = true;
        return !r;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (future != null) {
            return future.get();
        }
        synchronized (state) {
            // Waiting in a loop copes with spurious wakeups. The inner get below runs outside the
            // lock, so blocking on the task does not hold the monitor.
            while (future == null) {
                state.wait();
            }
        }
        return future.get();
    }
    
    @Override
    public final synchronized boolean isCancelled() {
        return future != null ? future.isCancelled() : cancelled;
    }
    
    @Override
    public final synchronized boolean isDone() {
        return future != null ? future.isDone() : cancelled;
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (future != null) {
            return future.get(timeout, unit);
        }
        // Example: a 2-second timeout becomes 2000 ms with a deadline 2000 ms ahead. If start
        // arrives after 1500 ms, the inner get has the remaining 500 ms. A timeout of zero or less
        // with no future throws TimeoutException at once.
        timeout = unit.toMillis(timeout);
        final long endTime = SystemClock.elapsedRealtime() + timeout;
        synchronized (state) {
            while (future == null && timeout > 0) {
                state.wait(timeout);
                timeout = endTime - SystemClock.elapsedRealtime();
            }
            if (timeout <= 0) {
                throw new TimeoutException();
            }
        }
        return future.get(timeout, TimeUnit.MILLISECONDS);
    }

}
