package codec;

/**
 * Base64 encoding of binary data as text and back. Flags are those of android.util.Base64.
 */
public interface Base64Processor {
    /** The Base64 text of the bytes, on one line without padding changes (NO_WRAP). */
    String encode(byte[] data);

    String encode(byte[] data, int flags);

    /** The bytes of the Base64 text; throws IllegalArgumentException on bad input. */
    byte[] decode(String text, int flags);
}
