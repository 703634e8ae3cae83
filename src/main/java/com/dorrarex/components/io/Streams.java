package com.dorrarex.components.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Streams {
    private static final int BUFFER_SIZE = 8192;

    private Streams() {
    }

    /** Copies the input to its end into the output and returns the number of bytes copied. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }

    public static void closeSilently(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
