// Stand-in for a handle on the native antivirus engine (not available here): an open engine
// working folder. The engine stand-in hands these out; closing one releases the folder.
package app.handles;

import java.io.Closeable;
import java.io.File;

public final class EngineHandle implements Closeable {
    public final File folder;
    private volatile boolean closed;

    public EngineHandle(File folder) {
        this.folder = folder;
    }

    @Override
    public void close() {
        closed = true;
    }
}
