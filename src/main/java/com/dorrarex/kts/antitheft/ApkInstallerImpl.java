package com.dorrarex.kts.antitheft;

import android.content.Context;

import com.dorrarex.components.io.SafeFileStorage;
import com.evvania.kmsshared.ConnectionStateHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A queue of anti-theft items that survives restarts: the pending items are kept in
 * {@code at_commands.dat} under the home directory. Running the queue hands each NEW item to
 * {@link #process}; items it leaves FINISHED are dropped, RUNNING ones wait for
 * {@link #finishItem}. Items that need the network wait while the device is offline.
 */
public abstract class ApkInstallerImpl implements Runnable {
    private static final String FILE_NAME = "at_commands.dat";

    /** The items not yet finished, in arrival order; lock on it to change the set. */
    public final AtomicReference<LinkedHashSet<QueueItem>> pendingItems = new AtomicReference<>();
    /** Set while a pass over the queue runs. */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final ConnectionStateHolder networkChecker;
    public final Executor executor;
    protected final Context context;
    private final File file;

    @SuppressWarnings("unchecked")
    protected ApkInstallerImpl(Context context, File homeDirectory, Executor executor,
                               ConnectionStateHolder connectionStateHolder) {
        this.context = context;
        this.executor = executor;
        this.networkChecker = connectionStateHolder;
        this.file = homeDirectory != null ? new File(homeDirectory, FILE_NAME) : null;
        if (file != null) {
            Serializable stored = SafeFileStorage.restore(file);
            if (stored instanceof LinkedHashSet) {
                LinkedHashSet<QueueItem> items = (LinkedHashSet<QueueItem>) stored;
                // an item that was running when the process ended is run again
                for (QueueItem item : items) {
                    item.setStatus(QueueItem.ItemStatus.NEW);
                }
                pendingItems.set(items);
            }
        }
    }

    /** Runs one item; it sets the item's status to FINISHED, or RUNNING while it goes on. */
    protected abstract void process(QueueItem item);

    /** An item whose processing threw; it leaves the queue. */
    protected void onFailed(QueueItem item, RuntimeException e) {
    }

    /** Adds the items and runs the queue if it is idle. */
    public void addItems(QueueItem[] items) {
        synchronized (pendingItems) {
            LinkedHashSet<QueueItem> set = pendingItems.get();
            if (set == null) {
                set = new LinkedHashSet<>(items.length);
            }
            for (QueueItem item : items) {
                set.add(item);
            }
            pendingItems.set(set);
            persist(set);
        }
        if (!running.get()) {
            executor.execute(this);
        }
    }

    /** An item that was left RUNNING has ended; it leaves the queue. */
    public void finishItem(QueueItem item) {
        item.setStatus(QueueItem.ItemStatus.FINISHED);
        synchronized (pendingItems) {
            LinkedHashSet<QueueItem> set = pendingItems.get();
            if (set != null) {
                set.remove(item);
                persist(set);
            }
        }
    }

    private void persist(LinkedHashSet<QueueItem> set) {
        if (file == null) {
            return;
        }
        synchronized (file) {
            if (set.isEmpty()) {
                file.delete();
            } else {
                SafeFileStorage.store(file, new LinkedHashSet<>(set));
            }
        }
    }

    private List<QueueItem> takeNewItems(boolean online) {
        List<QueueItem> result = new ArrayList<>();
        synchronized (pendingItems) {
            LinkedHashSet<QueueItem> set = pendingItems.get();
            if (set != null) {
                for (QueueItem item : set) {
                    if (item.getStatus() == QueueItem.ItemStatus.NEW && (online || !item.isNetworkDependant())) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        try {
            while (true) {
                boolean online = networkChecker == null || networkChecker.isNetworkAvailable();
                List<QueueItem> items = takeNewItems(online);
                if (items.isEmpty()) {
                    break;
                }
                for (QueueItem item : items) {
                    item.setStatus(QueueItem.ItemStatus.RUNNING);
                    try {
                        process(item);
                    } catch (RuntimeException e) {
                        // a failing command does not hold up the others
                        item.setStatus(QueueItem.ItemStatus.FINISHED);
                        onFailed(item, e);
                    }
                    if (item.getStatus() == QueueItem.ItemStatus.FINISHED) {
                        finishItem(item);
                    } else {
                        synchronized (pendingItems) {
                            LinkedHashSet<QueueItem> set = pendingItems.get();
                            if (set != null) {
                                persist(set);
                            }
                        }
                    }
                }
            }
        } finally {
            running.set(false);
        }
    }
}
