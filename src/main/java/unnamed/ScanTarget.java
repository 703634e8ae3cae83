/*
 * Immutable request to scan one path in a given mode, with the listener tied to it.
 */
package unnamed;

public final class ScanTarget {
    final String path;
    final int mode;
    final ScanStateListener listener;

    public ScanTarget(String path, int mode, ScanStateListener listener) {
        this.path = path;
        this.mode = mode;
        this.listener = listener;
    }
}
