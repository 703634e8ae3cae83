package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Exposes an ExecutorService as a plain Executor; every task goes to the wrapped service.
 */
public final class ExecutorAdapter implements Executor {
    public final ExecutorService service;

    public ExecutorAdapter(ExecutorService service) {
        this.service = service;
    }

    @Override
    public final void execute(Runnable command) {
        this.service.execute(command);
    }
}
