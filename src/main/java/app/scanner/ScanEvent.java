/*
 * Carries one scanned object's file, object name, package, thread id and trust mark, and returns
 * itself to a ScanEventPool when released. The pool is held weakly, so events alone do not keep an
 * otherwise unreferenced pool alive.
 */
package app.scanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import scanobjects.ScanObject;

public final class ScanEvent implements ScanObject {
    public String file;
    public String objectName;
    public String packageName;
    public int threadId;
    /**
     * Empty for an event created fresh, in which case recycling does nothing.
     */
    public WeakReference poolRef;
    public boolean trusted;

    /** The scanned object: for an archive entry its path inside the archive, else the file. */
    @Override
    public final String getPath() {
        return this.objectName != null ? this.objectName : this.file;
    }

    @Override
    public final String getParentPath() {
        return this.file;
    }

    @Override
    public final void release() {
        recycle();
    }

    public final void recycle() {
        ScanEventPool poolRef = (ScanEventPool) this.poolRef.get();
        if (poolRef != null) {
            ArrayList pool = poolRef.pool;
            // At size 98 the event is added, and at 99 it is dropped, so at most 99 are pooled.
            // Fields are cleared first, so no stale path carries into the next use.
            if (pool.size() + 1 < 100) {
                this.poolRef = new WeakReference(poolRef);
                this.objectName = null;
                this.file = null;
                this.packageName = null;
                this.trusted = false;
                this.threadId = 0;
                pool.add(this);
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[thread id: ").append(this.threadId);
        sb.append("; file: ").append(this.file);
        sb.append("; object: ").append(this.objectName);
        sb.append("; package: ").append(this.packageName);
        sb.append("; uds_trusted: ").append(this.trusted);
        sb.append("]");
        return sb.toString();
    }
}
