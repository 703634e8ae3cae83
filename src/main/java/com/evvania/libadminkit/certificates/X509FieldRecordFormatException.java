/*
 * Checked exception, not an IOException, offering the four usual Throwable constructor forms.
 * ErrorCode.fromException has no branch for it, so it maps to UnknownError.
 */
package com.evvania.libadminkit.certificates;

public class X509FieldRecordFormatException
        extends Exception {
    public X509FieldRecordFormatException() {
    }

    public X509FieldRecordFormatException(final String message) {
        super(message);
    }

    public X509FieldRecordFormatException(
            final String message,
            final Throwable cause) {
        super(message, cause);
    }

    public X509FieldRecordFormatException(final Throwable cause) {
        super(cause);
    }
}
