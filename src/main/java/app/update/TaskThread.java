/*
 * Runs one queued UpdateTask and then passes its queue on to the next record. A Throwable from
 * start() is logged and followed by stop(). Either way, the record is then removed from the head
 * of its queue and the next head is started, under the scheduler's monitor so submit cannot
 * interleave.
 */
package app.update;

import app.antivirus2.UiUtils;
import app.logging.Logger2;

import java.util.Deque;
import java.util.List;

public final class TaskThread extends Thread {
    public final TaskRecord record;
    public final TaskScheduler scheduler;

    public TaskThread(TaskScheduler taskScheduler, TaskRecord taskRecord) {
        super("Thread for task with id " + taskRecord.taskId);
        scheduler = taskScheduler;
        record = taskRecord;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            record.task.start();
        } catch (Throwable th) {
            List list = TaskScheduler.priorities;
            Logger2.logError("d", th);
            record.task.stop();
        }
        TaskScheduler taskScheduler = scheduler;
        TaskRecord taskRecord = record;
        synchronized (taskScheduler) {
            Deque deque = (Deque) taskScheduler.queues.get(taskRecord.taskId);
            // If another record is at the head, nothing is popped and the mismatch is logged as an
            // exception; startNext runs in both cases.
            if (((TaskRecord) deque.peek()) == taskRecord) {
                deque.pop();
            } else {
                UiUtils.logException(new IllegalStateException("Shouldn't happen"), null);
            }
            taskScheduler.startNext(taskRecord.taskId);
        }
    }
}
