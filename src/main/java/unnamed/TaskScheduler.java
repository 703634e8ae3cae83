/*
 * Defers a Runnable; the queues and the sync runnable pass themselves here to run again later when
 * the network is unavailable.
 */
package unnamed;

public interface TaskScheduler {
    void schedule(Runnable runnable);
}
