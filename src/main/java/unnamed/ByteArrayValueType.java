/*
 * Keeps byte-array settings in PreferencesStore as Base64 text without line breaks, decoding on
 * read and encoding on write.
 */
package unnamed;

import android.util.Base64;

final class ByteArrayValueType extends ValueType<byte[]> {
    ByteArrayValueType() {
        super(byte[].class);
    }

    @Override
    public final byte[] readValue(PreferencesStore storage, String key, byte[] defValue) {
        // Asking with a null default means a null result selects the caller's byte[] default
        // instead of decoding.
        String b64 = storage.getString(key, (String) null);
        return (b64 != null) ? Base64.decode(b64.getBytes(), Base64.NO_WRAP) : defValue;
    }

    @Override
    public final void writeValue(PreferencesStore storage, String key, byte[] value) {
        if (value != null) {
            storage.putString(key, new String(Base64.encode(value, Base64.NO_WRAP)));
        } else {
            // A null array is written as a null string, which the read path above turns back into
            // the caller's default.
            storage.putString(key, (String) null);
        }
    }
}
