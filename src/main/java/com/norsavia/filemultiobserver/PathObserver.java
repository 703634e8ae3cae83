/*
 * Base class for observers of one path or content URI, all sharing a single MultiObserverThread
 * that is started when this class loads. startObserving registers with that thread and keeps the
 * returned stamp in watchDescriptor. stopObserving hands the stamp back, and finalization does the
 * same with silent set.
 */
package com.norsavia.filemultiobserver;

import android.content.Context;

import app.storage.observer.TreeUriRegistry;

public abstract class PathObserver {
    public static final MultiObserverThread OBSERVER_THREAD;

    static {
        OBSERVER_THREAD = new MultiObserverThread();
        OBSERVER_THREAD.start();
    }

    public final TreeUriRegistry digest;
    public final int mask;
    public final String path;
    public boolean watching;
    public long watchDescriptor;

    public PathObserver(String path, TreeUriRegistry digest) {
        this.path = path;
        // Every instance uses the same mask, 0xFFF, and updateWatch ORs these masks into the
        // native watch.
        this.mask = 0xFFF;
        this.watchDescriptor = -1;
        this.digest = digest;
    }

    /**
     * The task runs on the observer thread's executor, not on the native loop thread.
     */
    public static void post(Runnable task) {
        MultiObserverThread observerThread = OBSERVER_THREAD;
        observerThread.executeTask(task);
    }

    public abstract void onEvent(int eventType, String path);

    public final void startObserving(Context context) {
        if (this.watchDescriptor < 0) {
            this.watching = true;
            this.watchDescriptor = OBSERVER_THREAD.addObserver(context, this, this.digest);
        }
    }

    public final void stopObserving(boolean silent) {
        if (this.watchDescriptor >= 0) {
            this.watching = false;
            OBSERVER_THREAD.removeObserver(this.watchDescriptor, silent);
            this.watchDescriptor = -1;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            // Cleanup from the finalizer passes silent=true, so removeObserver does not re-arm a
            // native watch.
            stopObserving(true);
        } finally {
            super.finalize();
        }
    }
}
