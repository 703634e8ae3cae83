/*
 * Creates a named FIFO through native mkfifo, then streams data into it so a reader can open it by
 * path.
 */
package com.norsavia.pipes;

import com.dorrarex.components.utils.SharedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Pipe {

    private final File mPipe;
    public final String path;

    public Pipe(String name) throws IOException {
        mPipe = new File(name);
        path = name;
        // A false result from mkfifo aborts construction, so no Pipe exists without its FIFO.
        if (!mkfifo(name)) {
            throw new IOException("Pipe error");
        }
    }

    /**
     * Takes ownership of the stream and closes it even if opening or copying fails; opening a FIFO
     * for writing normally blocks until a reader opens the other end.
     */
    public void writeToPipe(InputStream stream) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mPipe);
            SharedUtils.copy(stream, out);
        } finally {
            stream.close();
            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    private native boolean mkfifo(final String path);
    private static final String TAG = Pipe.class.getSimpleName();
}
