package app.encoding;

import com.google.common.io.BaseEncoding;

import java.io.IOException;

/**
 * Standard base64 (RFC 4648, with padding) split into the steps the license code runs itself:
 * sizing by the alphabet, encoding into an appendable, trimming padding and decoding into a
 * caller-sized array.
 */
public final class ByteEncodings {
    public static final ByteEncodings BASE_64 = new ByteEncodings(BaseEncoding.base64(), new Alphabet(6));
    public static final ByteEncodings DEFAULT = BASE_64;

    public final Alphabet alphabet;
    private final BaseEncoding encoding;

    private ByteEncodings(BaseEncoding encoding, Alphabet alphabet) {
        this.encoding = encoding;
        this.alphabet = alphabet;
    }

    public void encodeTo(Appendable target, byte[] bytes, int length) throws IOException {
        target.append(encoding.encode(bytes, 0, length));
    }

    public CharSequence trimTrailingPadding(CharSequence chars) {
        int end = chars.length();
        while (end > 0 && chars.charAt(end - 1) == '=') {
            end--;
        }
        return chars.subSequence(0, end);
    }

    /**
     * Decodes chars (padding already trimmed) into target and returns the number of bytes written.
     */
    public int decodeTo(byte[] target, CharSequence chars) throws BaseEncoding.DecodingException {
        byte[] decoded;
        try {
            decoded = encoding.omitPadding().decode(chars);
        } catch (IllegalArgumentException e) {
            if (e.getCause() instanceof BaseEncoding.DecodingException) {
                throw (BaseEncoding.DecodingException) e.getCause();
            }
            throw e;
        }
        System.arraycopy(decoded, 0, target, 0, decoded.length);
        return decoded.length;
    }

    /** Sizes of a power-of-two alphabet: bits per char and the chars/bytes of one whole chunk. */
    public static final class Alphabet {
        public final int bitsPerChar;
        public final int charsPerChunk;
        public final int bytesPerChunk;

        Alphabet(int bitsPerChar) {
            this.bitsPerChar = bitsPerChar;
            int gcd = Integer.lowestOneBit(bitsPerChar);
            this.charsPerChunk = 8 / gcd;
            this.bytesPerChunk = bitsPerChar / gcd;
        }
    }
}
