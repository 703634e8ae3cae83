/*
 * Destination for Buffer data with a Timeout and explicit flush, whose close declares no
 * IOException.
 */
package app.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    Timeout timeout();

    void write(Buffer source, long byteCount);

    @Override
    void flush() throws IOException;

    @Override
    void close();
}
