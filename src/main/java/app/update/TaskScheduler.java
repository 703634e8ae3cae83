/*
 * Runs UpdateTasks one at a time per queue key, with a FIFO deque for each of the keys 3 and 1.
 * The record at a deque's head is the one running. submit starts a record's thread only when its
 * deque was empty, and TaskThread, holding this scheduler's monitor, pops its finished record and
 * starts the next head. Any other key finds no deque and fails with a NullPointerException.
 */
package app.update;

import app.command.CommandContext;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public final class TaskScheduler {
    public static final List priorities = Arrays.asList(3, 1);
    public final SparseArray queues;

    public TaskScheduler() {
        SparseArray sparseArray = new SparseArray();
        queues = sparseArray;
        Iterator it = priorities.iterator();
        while (it.hasNext()) {
            sparseArray.put((Integer) it.next(), new LinkedBlockingDeque());
        }
    }

    public final synchronized boolean isPending(int i) {
        return ((Deque) queues.get(i)).peek() != null;
    }

    public final synchronized void startNext(int i) {
        TaskRecord taskRecord = (TaskRecord) ((Deque) queues.get(i)).peek();
        if (taskRecord != null) {
            taskRecord.thread.start();
        }
    }

    /**
     * With z false, a submit to a deque that already holds a record returns status -2 and queues
     * nothing. Otherwise the record is queued, and status 0 is returned together with the record's
     * thread.
     */
    public final synchronized CommandContext submit(int i, UpdateTask updateTask, boolean z) {
        CommandContext commandContext;
        commandContext = new CommandContext(8, false);
        boolean isPending = isPending(i);
        if (z || !isPending) {
            boolean isPending2 = isPending(i);
            TaskRecord taskRecord = new TaskRecord(i, updateTask);
            taskRecord.thread = new TaskThread(this, taskRecord);
            ((Deque) queues.get(i)).offer(taskRecord);
            // Only the head of the queue runs; the rest are started one by one as each finishes
            if (!isPending2) {
                taskRecord.thread.start();
            }
            commandContext.thread = taskRecord.thread;
            commandContext.status = 0;
        } else {
            commandContext.status = -2;
        }
        return commandContext;
    }
}
