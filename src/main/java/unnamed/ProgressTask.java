/*
 * Work driven by ProgressWorkerThread, where step returns progress up to max, or -1 to stop.
 */
package unnamed;

public interface ProgressTask {
    void finishWork();

    void onTaskEnd();

    int step();
}
