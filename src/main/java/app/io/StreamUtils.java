package app.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers. The closing helpers accept null and never throw: a failure to close is logged
 * and otherwise ignored, so they are safe in finally blocks and finalizers.
 */
public final class StreamUtils {
    private static final String TAG = "StreamUtils";

    /** The per-thread 8 KiB copy buffers, shared with {@link app.messaging.StreamUtils#BUFFERS}. */
    public static final app.messaging.PerThreadBuffer threadBuffer = app.messaging.StreamUtils.BUFFERS;

    private StreamUtils() {
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Log.w(TAG, "Failed to close " + closeable, e);
        }
    }

    /** Closes a handle on an engine resource or a writer; see {@link #closeQuietly}. */
    public static void close(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    /** Releases a stream or handle once its owner is done with it; see {@link #closeQuietly}. */
    public static void release(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    public static void closeMonitor(AutoCloseable monitor) {
        closeQuietly(monitor);
    }

    public static void closeSocket(Closeable socket) {
        closeQuietly(socket);
    }

    public static void closeSocketQuietly(Closeable socket) {
        closeQuietly(socket);
    }

    /**
     * Writes the value as one UTF-8 text line and flushes, for peers that read replies line by
     * line.
     */
    public static void write(Object value, OutputStream out) throws IOException {
        out.write((value + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Copies everything left in the input to the output and returns the byte count. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        return readAllBytes(in);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return readAllBytes(in);
    }

    public static String readText(InputStream in) throws IOException {
        return new String(readAllBytes(in), StandardCharsets.UTF_8);
    }
}
