package unnamed;

public final class ActivationResult {
    boolean success;
    int code;
    private String message;
    LicenseState licenseState;

    public ActivationResult() {
        this(false, 0, null, null);
    }

    public ActivationResult(boolean z, int i, String str, LicenseState licenseState) {
        this.success = z;
        this.code = i;
        this.message = str;
        this.licenseState = licenseState;
    }

    /**
     * A successful activation allows a forced sync, so that the administration server learns the
     * new license at the next synchronization.
     */
    public boolean isForceSyncEnabled() {
        return this.success;
    }
}
