// Stand-in for a buffer of the native KSN library (not served): memory shared with the native side until closed.
package app.buffers;

import java.nio.ByteBuffer;

public final class NativeBuffer implements AutoCloseable {

    private volatile ByteBuffer buffer;

    public NativeBuffer(int capacity) {
        this.buffer = ByteBuffer.allocateDirect(capacity);
    }

    public boolean isClosed() {
        return buffer == null;
    }

    /**
     * Frees the memory. A second call does nothing.
     */
    @Override
    public void close() {
        buffer = null;
    }
}
