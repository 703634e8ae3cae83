package serialization;

import java.nio.ByteBuffer;

/**
 * Holds a growing buffer a message is written into. {@link #ensureCapacity(int)} swaps in a larger
 * copy, with the same byte order and position, when the next write would not fit.
 */
public final class ByteBufferHolder {
    /** What the holder is used for; it doesn't change how the buffer grows. */
    public final int kind;
    public Object buffer;

    public ByteBufferHolder(int kind) {
        this.kind = kind;
    }

    public void ensureCapacity(int needed) {
        ByteBuffer current = (ByteBuffer) this.buffer;
        if (current.remaining() >= needed) {
            return;
        }
        int capacity = Math.max(current.capacity() * 2, current.position() + needed);
        ByteBuffer grown = ByteBuffer.allocate(capacity);
        grown.order(current.order());
        current.flip();
        grown.put(current);
        this.buffer = grown;
    }
}
