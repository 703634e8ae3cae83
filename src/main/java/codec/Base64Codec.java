package codec;

import android.util.Base64;

import app.encoding.AndroidBase64Codec;

import java.nio.charset.StandardCharsets;

/**
 * The Base64 codec of the app, on android.util.Base64. The overloads go by argument type: bytes
 * in give Base64 text, text in gives the bytes it stands for, whichever name is called.
 */
public class Base64Codec extends AndroidBase64Codec implements Base64Processor {
    @Override
    public String encode(byte[] data) {
        return encode(data, Base64.NO_WRAP);
    }

    @Override
    public String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /** The bytes that the Base64 text stands for. */
    public byte[] encode(String text, int flags) {
        return decode(text, flags);
    }

    @Override
    public byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    /** The Base64 text of the bytes, as US-ASCII. */
    public String decode(byte[] data, int flags) {
        return new String(Base64.encode(data, flags), StandardCharsets.US_ASCII);
    }
}
