package event;

import java.util.Arrays;

import encoding.PayloadEncoding;

/**
 * An event payload: its bytes and the encoding they are written in.
 */
public final class EncodedData {
    public final PayloadEncoding encoding;
    public final byte[] bytes;

    public EncodedData(PayloadEncoding encoding, byte[] bytes) {
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EncodedData)) {
            return false;
        }
        EncodedData other = (EncodedData) obj;
        return this.encoding.equals(other.encoding) && Arrays.equals(this.bytes, other.bytes);
    }

    @Override
    public int hashCode() {
        return (this.encoding.hashCode() * 1000003) ^ Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return "EncodedPayload{encoding=" + this.encoding + ", bytes=[" + this.bytes.length + " bytes]}";
    }
}
