package util.queue;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} task.
 */
public interface CallableTask extends Callable { }
