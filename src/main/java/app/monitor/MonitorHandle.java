package app.monitor;

import java.io.Closeable;

/**
 * An open monitor of the antivirus engine for one path; closing it lets the engine free it.
 */
public class MonitorHandle implements Closeable {
    public final String path;
    private volatile boolean closed;

    public MonitorHandle(String path) {
        this.path = path;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
