/*
 * Sink with typed writers for numbers, bytes, ByteStrings and UTF-8 text; each returns a
 * BufferedSink so writes can be chained. It is also a WritableByteChannel.
 */
package app.io;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.ByteString;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink writeLong(long v);

    BufferedSink writeBytes(byte[] source);

    BufferedSink writeByteString(ByteString byteString);

    @Override
    void flush() throws IOException;

    BufferedSink writeInt(int v);

    BufferedSink writeShort(int v);

    BufferedSink writeByte(int v);

    BufferedSink writeUtf8(String string);
}
