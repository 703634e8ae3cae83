package Ke;

import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * An output stream that feeds everything written to it into a message digest; the digest is read
 * from {@link #messageDigest} once the data is written.
 */
public final class HashingStream extends OutputStream {
    public MessageDigest messageDigest;

    public HashingStream() {
    }

    public HashingStream(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    @Override
    public void write(int b) {
        this.messageDigest.update((byte) b);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) {
        this.messageDigest.update(bytes, offset, length);
    }

    @Override
    public void write(byte[] bytes) {
        this.messageDigest.update(bytes);
    }
}
