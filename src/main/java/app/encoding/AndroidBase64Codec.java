package app.encoding;

import android.util.Base64;

/**
 * Base64 through android.util.Base64; flags are those of that class (2 is NO_WRAP).
 */
public class AndroidBase64Codec {
    public String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
