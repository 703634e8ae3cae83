package bytes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An unchangeable block of bytes, equal to another block with the same bytes, for example the
 * content of an agreement file or an agreement id that is looked up in it.
 */
public final class ByteBlock {
    private final byte[] bytes;

    public ByteBlock(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] getBytes() {
        return this.bytes.clone();
    }

    public int size() {
        return this.bytes.length;
    }

    /** The bytes read as UTF-8 text. */
    public String asText() {
        return new String(this.bytes, StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ByteBlock && Arrays.equals(this.bytes, ((ByteBlock) obj).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return "ByteBlock[" + this.bytes.length + " bytes]";
    }
}
