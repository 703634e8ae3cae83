package app.async;

import java.util.concurrent.Executor;

/**
 * Runs the background work of performance monitoring off the calling thread.
 */
public interface AsyncExecutor extends Executor {
}
