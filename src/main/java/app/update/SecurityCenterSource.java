/*
 * Keeps one connection to the administration server, opened lazily and guarded by the object's
 * monitor. It maps an update path to a pair of that connection and the path cut back to its update
 * root. close() drops the connection so that the next resolve opens a fresh one.
 */
package app.update;

import app.core.ActivationPair;
import app.commands.SessionBeginRequest;
import app.util2.SharedState;

import com.evvania.libadminkit.LibAdminKit;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class SecurityCenterSource implements Closeable {
    public static final int NONE = 0;
    /**
     * Null until the first resolveSource call and again after close().
     */
    public SessionBeginRequest client;

    /**
     * Synchronized like the lazy open in resolveSource, so the two cannot interleave; a second
     * close finds null and does nothing.
     */
    @Override
    public final synchronized void close() {
        SessionBeginRequest connectionHolder = client;
        if (connectionHolder != null) {
            connectionHolder.close();
            client = null;
        }
    }

    /**
     * Connects with a five-minute timeout; an interruption is rethrown as InterruptedIOException
     * with the original cause, so callers deal only with IOException.
     */
    public final ActivationPair resolveSource(String path) throws IOException {
        SessionBeginRequest connection;
        synchronized (this) {
            if (client == null) {
                try {
                    LibAdminKit libAdminKit = LibAdminKit.instance;
                    client = new SharedState(libAdminKit.getConnectionHolder(false), libAdminKit.base64Processor, false).connectWithTimeout(5L, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    throw ((InterruptedIOException) new InterruptedIOException(e.getMessage()).initCause(e));
                }
            }
            connection = client;
        }
        // Keep only the part of the path from the update root on
        int lastIndexOf = path.lastIndexOf("index/");
        // The root is found by the last "index/", then "bases/", then "mobile/". For
        // "/u/mobile/bases/av.dat" the result is "bases/av.dat" because "bases/" is tried before
        // "mobile/". A path with none of these is kept whole.
        if (lastIndexOf == -1) {
            lastIndexOf = path.lastIndexOf("bases/");
        }
        int rootIndex = lastIndexOf == -1 ? path.lastIndexOf("mobile/") : lastIndexOf;
        if (rootIndex != -1) {
            path = path.substring(rootIndex);
        }
        return new ActivationPair(connection, path);
    }
}
