package codec;

import android.util.Base64;

/**
 * A binary parameter value. Its text form is the Base64 of the bytes, as the parameter XML
 * carries binary data (xsd:base64Binary).
 */
public final class BinaryValue {
    private final byte[] data;

    public BinaryValue(byte[] data) {
        this.data = data != null ? data.clone() : new byte[0];
    }

    public byte[] getData() {
        return data.clone();
    }

    @Override
    public String toString() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
