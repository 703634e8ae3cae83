package app.monitor;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An open monitor of the antivirus engine for one path; closing it lets the engine free it.
 */
public class MonitorHandle implements Closeable {
    public final String path;
    private volatile boolean closed;
    private final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();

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

    @Override
    public void close() {
        closed = true;
    }
}
