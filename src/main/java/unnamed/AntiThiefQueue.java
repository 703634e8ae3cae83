/*
 * Persists a queue of QueueItems in a file and drains it on one worker at a time. storeItems
 * merges new items into the file, and the queue is then scheduled: run goes to the executor
 * directly, or to the TaskScheduler when the first new item needs the network and none is
 * available. run reloads the file on every pass and hands each NEW item to the subclass's
 * processItem. It deletes FINISHED items, moves newly RUNNING ones to the end, and loops until no
 * NEW item remains, processing is refused, or stopped is set. Every read and write of the file
 * synchronizes on the File object.
 */
package unnamed;

import android.os.PowerManager;

import com.dorrarex.components.io.SafeFileStorage;
import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.kts.antitheft.QueueItem;
import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AntiThiefQueue implements QueueItemsListener, Runnable {
    /**
     * True until the first pass of run, which resets every restored item to NEW in memory before
     * processing.
     */
    private boolean firstRun = true;
    TaskScheduler scheduler;
    private File file;
    private Executor executor;
    /**
     * Guards run so only one processing loop executes at a time; schedule also skips queuing while
     * it is set.
     */
    private AtomicBoolean running = new AtomicBoolean();
    /**
     * Public and volatile so another thread can ask the loop to stop; it is checked before each
     * item and after each pass.
     */
    public volatile boolean stopped;
    private PowerManager.WakeLock wakeLock;

    public AntiThiefQueue(File file, Executor executor, TaskScheduler scheduler) {
        this.file = file;
        this.scheduler = scheduler;
        this.executor = executor;
    }

    @Override
    public final void onItemsUpdated(QueueItem[] items) {
        // Items are persisted before scheduling, so the run finds them in the file. The array must
        // not be empty: only its first item decides whether the run needs the network.
        storeItems(items);
        schedule(items[0].isNetworkDependant());
    }

    /**
     * Does nothing while a run is active, since that run or its final scheduleIfNewItems check
     * picks the items up. With no scheduler, or when the network is up or not needed, run goes
     * straight to the executor.
     */
    public void schedule(boolean networkDependant) {
        if (!this.running.get()) {
            if (scheduler != null && networkDependant && ! KMSApplication.isNetworkAvailable()) {
                scheduler.schedule(this);
            } else {
                executor.execute(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // compareAndSet lets exactly one thread enter; a concurrent second call returns at once.
        if (this.running.compareAndSet(false, true)) {
            // Keeps the device awake while items are processed; the finally block releases it.
            this.wakeLock = SharedUtils.tryToAcquireWakeLock(KMSApplication.appContext, "AntiThiefQueueImplWakeLock");
            boolean continueProcessing = true;
            try {
                while (true) {
                    LinkedHashSet<QueueItem> items;
                    synchronized (file) {
                        // Reloaded on every pass because removeItem, moveToEnd and storeItems
                        // rewrite the file between passes. A missing file reads as null and ends
                        // the loop.
                        items = (LinkedHashSet<QueueItem>) SafeFileStorage.restore(file);
                    }
                    if (items == null) {
                        break;
                    }
                    if (firstRun) {
                        // reset all items to new state
                        for (QueueItem item: items) {
                            item.setStatus(QueueItem.ItemStatus.NEW);
                        }
                        firstRun = false;
                    }
                    boolean hasNewItems = false;
                    for (QueueItem item : items) {
                        if (item.getStatus() == QueueItem.ItemStatus.NEW) {
                            hasNewItems = true;
                            break;
                        }
                    }
                    if (!hasNewItems) {
                        break;
                    }
                    for (QueueItem item : items) {
                        if (stopped) {
                            break;
                        }
                        // The status is captured before processItem, so an item that just became
                        // RUNNING can be told apart from one that was already RUNNING.
                        QueueItem.ItemStatus status = item.getStatus();
                        if (status == QueueItem.ItemStatus.NEW) {
                            continueProcessing = processItem(item);
                            if (!continueProcessing) {
                                break;
                            }
                        }
                        // FINISHED items leave the file. An item that became RUNNING during this
                        // call goes to the end, so later NEW items get their turn first.
                        if (item.getStatus() == QueueItem.ItemStatus.FINISHED) {
                            removeItem(item);
                        } else if (item.getStatus() == QueueItem.ItemStatus.RUNNING
                                && status != QueueItem.ItemStatus.RUNNING) {
                            moveToEnd(item);
                        }
                    }
                    // A false result from processItem ends the run, for example after RequestQueue
                    // has handed the queue to the scheduler.
                    if (!continueProcessing || stopped) {
                        break;
                    }
                }
            } catch (WrongSynchDataException wse) {
                wse.printStackTrace();
                // Turns the error into an unchecked exception that escapes run; the finally block
                // still clears running and the wake lock.
                throw new RuntimeException("Critical error. Reintsall application or delete its data.", wse);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interruption ends the run without the rescheduling check below.
                continueProcessing = false;
            } finally {
                // Cleared before scheduleIfNewItems runs, so that check's call to schedule is not
                // blocked by the running guard.
                this.running.set(false);
                SharedUtils.tryToReleaseWakeLock(this.wakeLock);
                this.wakeLock = null;
            }
            // Items stored while this run was exiting were not scheduled, so pick them up now.
            if (!stopped && continueProcessing) {
                scheduleIfNewItems();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void scheduleIfNewItems() {
        LinkedHashSet<QueueItem> items;
        synchronized (file) {
            items = (LinkedHashSet<QueueItem>) SafeFileStorage.restore(file);
        }
        if (items != null) {
            for (QueueItem item : items) {
                if (item.getStatus() == QueueItem.ItemStatus.NEW) {
                    schedule(item.isNetworkDependant());
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    boolean isEmpty() {
        synchronized (file) {
            LinkedHashSet<QueueItem> items = (LinkedHashSet<QueueItem>) SafeFileStorage.restore(file);
            return items == null || items.size() == 0;
        }
    }

    /**
     * Return false to end the current run. The subclass sets the item's status to steer what run
     * does with it next.
     */
    protected abstract boolean processItem(QueueItem item) throws InterruptedException;

    @SuppressWarnings("unchecked")
    protected final void removeItem(QueueItem item) {
        synchronized (this.file) {
            LinkedHashSet<QueueItem> items = (LinkedHashSet<QueueItem>) SafeFileStorage.restore(this.file);
            assert items != null;
            if (items != null) {
                items.remove(item);
            }
            if (items == null || items.isEmpty()) {
                file.delete();
            } else {
                SafeFileStorage.store(this.file, items);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected final void moveToEnd(QueueItem item) {
        synchronized (this.file) {
            LinkedHashSet<QueueItem> items = (LinkedHashSet<QueueItem>) SafeFileStorage.restore(this.file);
            if (items != null && !items.isEmpty()) {
                if (items.remove(item)) {
                    items.add(item);
                }
                SafeFileStorage.store(this.file, items);
            } else {
                this.file.delete();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void storeItems(QueueItem[] items) {
        synchronized (this.file) {
            LinkedHashSet<QueueItem> existingItems = (LinkedHashSet<QueueItem>) SafeFileStorage.restore(this.file);
            if (existingItems == null) {
                existingItems = new LinkedHashSet<QueueItem>(items.length);
            }
            existingItems.addAll(Arrays.asList(items));
            SafeFileStorage.store(this.file, existingItems);
        }
    }
}
