package app.certs;

/**
 * The tasks the server handed out in a heartbeat.
 */
public final class TasksReceivedEvent {
    public final Object tasks;

    public TasksReceivedEvent(Object tasks) {
        this.tasks = tasks;
    }
}
