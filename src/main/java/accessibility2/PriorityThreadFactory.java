/*
 * Creates each thread for AccessibilityDispatcher's event executors at maximum priority; name and
 * daemon status stay the Thread defaults.
 */
package accessibility2;

import java.util.concurrent.ThreadFactory;

/**
 * Создатель потоков с приоритетом {@link Thread#MAX_PRIORITY}.
 */
public final class PriorityThreadFactory implements ThreadFactory {

  @Override
  public final Thread newThread(Runnable r) {
    Thread result = new Thread(r);
    result.setPriority(Thread.MAX_PRIORITY);
    return result;
  }
}
