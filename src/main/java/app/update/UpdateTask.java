/*
 * Work that TaskThread runs: start() first, then stop() only if start() throws.
 */
package app.update;

public interface UpdateTask {
    int start();

    void stop();
}
