package app.monitor;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import protocol.MessageHeader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An open monitor of the antivirus engine for one path; closing it lets the engine free it.
 */
public class MonitorHandle implements Closeable {
    public final String path;
    private volatile boolean closed;
    private final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

    public MonitorHandle(String path) {
        this.path = path;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Queues one message for the engine end of the monitor; the engine takes them in order with
     * {@link #takeSent()}. A closed monitor accepts nothing.
     */
    public void send(ByteBuffer message) {
        if (closed) {
            throw new IllegalStateException("Monitor is closed: " + path);
        }
        ByteBuffer copy = message.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        sent.add(bytes);
    }

    /**
     * The next message sent to the engine, waiting until one is there.
     */
    public byte[] takeSent() throws InterruptedException {
        return sent.take();
    }

    /**
     * Hands one frame from the engine end to this monitor: a header of six ints (version, type,
     * object number, object local flag, call id, body length) followed by the body.
     */
    public void deliver(byte[] frame) {
        received.add(frame);
    }

    /**
     * Waits for the next frame from the engine, fills {@code header} from its first 24 bytes and
     * returns the body. Once the monitor is closed and no frame is left, it throws IOException.
     */
    public ByteBuffer receive(MessageHeader header) throws IOException {
        byte[] frame;
        try {
            do {
                if (closed && received.isEmpty()) {
                    throw new IOException("Monitor is closed: " + path);
                }
                frame = received.poll(200, TimeUnit.MILLISECONDS);
            } while (frame == null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while reading monitor " + path, e);
        }
        if (frame.length < 24) {
            throw new IOException("Truncated frame on monitor " + path);
        }
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        header.version = buffer.getInt();
        header.type = buffer.getInt();
        header.objectNumber = buffer.getInt();
        header.objectLocal = buffer.getInt() != 0;
        header.callId = buffer.getInt();
        header.bodyLength = buffer.getInt();
        return buffer.slice();
    }

    @Override
    public void close() {
        closed = true;
    }
}
