/*
 * Source with typed readers for numbers, bytes, ByteStrings, UTF-8 text and lines, plus skip, an
 * exhaustion check, buffer access and an InputStream view. It is also a ReadableByteChannel, and
 * its reads declare EOFException.
 */
package app.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

import okio.Buffer;
import okio.ByteString;

public interface BufferedSource extends Source, ReadableByteChannel {
    String readUtf8Line() throws EOFException;

    void require(long byteCount) throws EOFException;

    long readLong() throws EOFException;

    InputStream inputStream();

    ByteString readByteString(long byteString) throws EOFException;

    Buffer buffer();

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

    boolean exhausted();

    void skip(long readLength) throws EOFException;

    String readUtf8(long byteCount) throws EOFException;

}
