/*
 * Pairs an UpdateTask with its queue key in TaskScheduler and with the thread that runs it.
 */
package app.update;

public final class TaskRecord {
    public final UpdateTask task;
    public final int taskId;
    public TaskThread thread;

    public TaskRecord(int i, UpdateTask updateTask) {
        taskId = i;
        task = updateTask;
    }
}
