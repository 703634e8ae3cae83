/*
 * Error code that carries a numeric backend error, with value equality on that number.
 */
package app.license3;

public final class BackedError extends LicenseErrorCode {

    public final int backendErrorCode;

    public BackedError(final int backendErrorCode) {
        this.backendErrorCode = backendErrorCode;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only another BackedError can be equal, so a code from a different LicenseErrorCode
        // subclass never matches, even with the same number.
        if (!(o instanceof BackedError)) {
            return false;
        }
        final BackedError backedError = (BackedError) o;
        return this.backendErrorCode == backedError.backendErrorCode;
    }

    @Override
    public final int hashCode() {
        // The code itself is the hash, which stays consistent with equals because equal objects
        // share the same code.
        return this.backendErrorCode;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("BackedError(backendError=");
        sb.append(this.backendErrorCode);
        sb.append(')');
        return sb.toString();
    }
}
