/*
 * Static helpers that cast a Base64Processor to Base64Codec, then encode a string or decode bytes,
 * each passing the fixed second argument 2; any other processor type fails with
 * ClassCastException.
 */
package codec;

import app.providers.ProviderFactory;

public abstract class ByteCodec {
    public static final ProviderFactory encoder = new ProviderFactory(24);

    public static byte[] encodeString(Base64Processor processor, String str) {
        return ((Base64Codec) processor).encode(str, 2);
    }

    public static String decodeBytes(Base64Processor processor, byte[] bArr) {
        return ((Base64Codec) processor).decode(bArr, 2);
    }
}
