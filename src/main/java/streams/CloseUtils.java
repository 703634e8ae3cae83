package streams;

import android.database.Cursor;

import app.io.StreamUtils;

import java.io.Closeable;
import java.net.Socket;

/**
 * Closing helpers for finally blocks: each accepts null and never throws.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void close(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }

    public static void closeQuietly(Socket socket) {
        StreamUtils.closeQuietly(socket);
    }

    public static void closeCursor(Cursor cursor) {
        StreamUtils.closeQuietly(cursor);
    }
}
