package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Reads one HTTP line: bytes up to '\n', without the line end ("\r\n" or "\n"), as
     * ISO-8859-1. Returns null for an empty line, which ends a header block, and at the end of the
     * stream when nothing was read.
     */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream(80);
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == '\r') {
            length--;
        }
        if (length == 0) {
            return null;
        }
        return new String(bytes, 0, length, StandardCharsets.ISO_8859_1);
    }

    public static void closeQuietly(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }

    /** Closes a cursor or stream once its owner is done with it; see {@link #closeQuietly}. */
    public static void close(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }

    public static void closeSocket(Socket socket) {
        StreamUtils.closeQuietly(socket);
    }
}
