package app.io;

import java.io.Closeable;

public interface Source extends Closeable {
    /**
     * Unlike Sink, close keeps Closeable's IOException.
     */
    long read(Buffer2 sink, long byteCount);
    Timeout timeout();
}
