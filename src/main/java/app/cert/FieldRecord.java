/*
 * Holds one key=value record from a field list, built by parse, and compares records by both key
 * and value.
 */
package app.cert;

import androidx.annotation.NonNull;

import com.evvania.libadminkit.certificates.X509FieldRecordFormatException;

public final class FieldRecord {
    public String key;
    public String value;

    @NonNull
    public static FieldRecord parse(@NonNull String s) throws X509FieldRecordFormatException {
        FieldRecord r;

        final int keyValueDelimiterIndex = s.indexOf('=');
        if (keyValueDelimiterIndex < 0) {
            throw new X509FieldRecordFormatException("No = delimiter in record: ".concat(s));
        }
        if (keyValueDelimiterIndex == 0) {
            throw new X509FieldRecordFormatException("No key found in record: ".concat(s));
        }

        String key = s.substring(0, keyValueDelimiterIndex);
        String value = s.substring(keyValueDelimiterIndex + 1);
        // Each end is stripped on its own, so a value with only a leading quote still loses it.
        if (value.length() > 0 && value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.length() > 0 && value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        value = value.replace("\\\"", "\"");

        r = new FieldRecord();
        r.key = key;
        r.value = value;

        return r;
    }

    /**
     * Matches hashCode, as both use exactly key and value.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (!(o instanceof FieldRecord)) {
            result = false;
        } else {
            FieldRecord that = (FieldRecord) o;

            result = key.equals(that.key) && value.equals(that.value);
        }

        return result;
    }

    @Override
    public final int hashCode() {
        int result = key.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    @NonNull
    public final String toString() {
        return "X509FieldRecord{"
                + "value='" + value + '\''
                + ", key='" + key + '\''
                + '}';
    }
}
