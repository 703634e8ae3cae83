package app.license;

/**
 * The outcome of an activation request, kept until the requester has stored it.
 */
public final class PendingActivation {
    private final boolean successful;
    /**
     * The license status the server gave; null when the request failed.
     */
    public final Object licenseStatus;

    public PendingActivation(boolean successful, Object licenseStatus) {
        this.successful = successful;
        this.licenseStatus = licenseStatus;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
