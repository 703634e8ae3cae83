package tasks;

import app.update.BasesUpdater;

import java.util.concurrent.Callable;

/**
 * A piece of work run on a scheduler that reports its result. Kind 1 starts an antivirus bases
 * update and gives the updater's start code (0 when the update started, -1 when it could not).
 */
public final class TaskCallable implements Callable<Object> {
    public final Object target;
    public final int kind;

    public TaskCallable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1:
                return ((BasesUpdater) target).start();
            default:
                throw new IllegalStateException("Unknown task kind: " + kind);
        }
    }
}
