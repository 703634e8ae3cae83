/*
 * Interface pairing a progress getter with pause and resume callbacks.
 */
package unnamed;

public interface ScanStateListener {
    int getProgress();

    void onPaused();

    void onResumed();
}
