package commands.file;

import app.commands.SessionBeginRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves reads from a local buffer that is refilled from RemoteFileStream in chunks of at most
 * 1048576 bytes.
 */
public final class BufferedRemoteStream extends InputStream {
    public static final int INITIAL_OFFSET = 0;

    public final RemoteFileStream stream;
    public final int bufferSize;
    public volatile ByteArrayInputStream buffer;

    public BufferedRemoteStream(SessionBeginRequest session, FileInfo fileInfo) {
        this.bufferSize =
                (int) Math.min(fileInfo.fileSize, 1048576);
        this.stream = new RemoteFileStream(session, fileInfo);
    }

    public final synchronized void fillBuffer() throws IOException {
        // Refills only when the buffer is absent or drained. A null buffer afterwards means
        // nothing more came from the remote side.
        if (buffer == null || buffer.available() == INITIAL_OFFSET) {
            if (buffer != null) {
                buffer.close();
            }

            byte[] data = new byte[Math.min(bufferSize, stream.available())];
            final int read = stream.read(data, INITIAL_OFFSET, data.length);

            if (read > 0) {
                buffer = new ByteArrayInputStream(data, INITIAL_OFFSET, read);
            } else {
                buffer = null;
            }
        }
    }

    @Override
    public final synchronized int available() {
        return (int) Math.min((long) (buffer == null ? INITIAL_OFFSET : buffer.available()) + stream.available(), Integer.MAX_VALUE);
    }

    @Override
    public final synchronized void close() throws IOException {
        if (buffer != null) {
            buffer.close();
            buffer = null;
        }
        stream.close();
    }

    @Override
    public final synchronized int read() throws IOException {
        byte[] data = new byte[1];
        int readBytesCount = read(data, 0, 1);

        if (-1 == readBytesCount) {
            return -1;
        }

        return data[0] & 0xFF;
    }

    @Override
    public final synchronized int read(byte[] data, int offset, int length) throws IOException {
        fillBuffer();

        if (available() <= 0) return -1;
        // Reads only from the current buffer, so one call returns at most what is left of one
        // chunk.
        return buffer.read(data, offset, length);
    }
}
