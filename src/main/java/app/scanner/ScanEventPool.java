/*
 * Holds recycled ScanEvent objects; ScanEvent.recycle keeps it below 100.
 */
package app.scanner;

import java.util.ArrayList;

public final class ScanEventPool {
    public final ArrayList pool = new ArrayList(100);
}
