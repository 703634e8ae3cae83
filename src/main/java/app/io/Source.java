/*
 * Supplies bytes into an okio Buffer on read, under a Timeout.
 */
package app.io;

import java.io.Closeable;

import okio.Buffer;
import okio.Timeout;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);
    Timeout timeout();
}
