package app.io;

import app.bytes.BufferUtil;

import com.fasterxml.jackson.databind.util.BufferedSourceInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import okio.Buffer;
import okio.ByteString;
import okio.Timeout;

/**
 * A {@link BufferedSource} over another {@link Source}: reads pull from the source in segments of
 * {@link #SEGMENT_SIZE} bytes into {@link #buffer} and are then served from it.
 */
public final class RealBufferedSource implements BufferedSource {
    static final long SEGMENT_SIZE = 8192L;

    public final Buffer buffer = new Buffer();
    public final Source source;
    public boolean closed;

    public RealBufferedSource(Source source) {
        this.source = source;
    }

    @Override
    public Buffer buffer() {
        return buffer;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        checkOpen();
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (buffer.size() == 0 && source.read(buffer, SEGMENT_SIZE) == -1) {
            return -1;
        }
        long toRead = Math.min(byteCount, buffer.size());
        return buffer.read(sink, toRead);
    }

    @Override
    public boolean exhausted() {
        checkOpen();
        return buffer.exhausted() && source.read(buffer, SEGMENT_SIZE) == -1;
    }

    /** Reads from the source until the buffer holds byteCount bytes; false if it ends first. */
    public boolean request(long byteCount) {
        checkOpen();
        while (buffer.size() < byteCount) {
            if (source.read(buffer, SEGMENT_SIZE) == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void require(long byteCount) throws EOFException {
        if (!request(byteCount)) {
            throw new EOFException();
        }
    }

    @Override
    public byte readByte() throws EOFException {
        require(1);
        return buffer.readByte();
    }

    @Override
    public short readShort() throws EOFException {
        require(2);
        return buffer.readShort();
    }

    @Override
    public int readInt() throws EOFException {
        require(4);
        return buffer.readInt();
    }

    @Override
    public long readLong() throws EOFException {
        require(8);
        return buffer.readLong();
    }

    @Override
    public ByteString readByteString(long byteCount) throws EOFException {
        require(byteCount);
        return buffer.readByteString(byteCount);
    }

    @Override
    public String readUtf8(long byteCount) throws EOFException {
        require(byteCount);
        return buffer.readUtf8(byteCount);
    }

    /**
     * Reads up to the next line end ("\n" or "\r\n"), which is consumed. At the end of the source
     * the rest is returned as the last line; an exhausted source throws EOFException.
     */
    @Override
    public String readUtf8Line() throws EOFException {
        long scanned = 0;
        while (true) {
            long newline = buffer.indexOf((byte) '\n', scanned);
            if (newline != -1) {
                return BufferUtil.readUtf8Line(buffer, newline);
            }
            scanned = buffer.size();
            if (source.read(buffer, SEGMENT_SIZE) == -1) {
                if (buffer.size() == 0) {
                    throw new EOFException();
                }
                return buffer.readUtf8();
            }
        }
    }

    @Override
    public void skip(long byteCount) throws EOFException {
        checkOpen();
        while (byteCount > 0) {
            if (buffer.size() == 0 && source.read(buffer, SEGMENT_SIZE) == -1) {
                throw new EOFException();
            }
            long toSkip = Math.min(byteCount, buffer.size());
            buffer.skip(toSkip);
            byteCount -= toSkip;
        }
    }

    @Override
    public InputStream inputStream() {
        return new BufferedSourceInputStream(this, 2);
    }

    @Override
    public int read(ByteBuffer sink) throws IOException {
        checkOpen();
        if (buffer.size() == 0 && source.read(buffer, SEGMENT_SIZE) == -1) {
            return -1;
        }
        return buffer.read(sink);
    }

    @Override
    public boolean isOpen() {
        return !closed;
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        source.close();
        buffer.clear();
    }

    @Override
    public String toString() {
        return "buffer(" + source + ")";
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
    }
}
