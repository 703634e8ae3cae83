package unnamed;

public final class LicenseCallback implements TimeChangeListener {
    /**
     * The license manager.
     */
    private LicenseController controller;

    /**
     * Constructor.
     *
     * @param controller the license manager
     */
    public LicenseCallback(LicenseController controller) {
        this.controller = controller;
    }

    /**
     * Status updated.
     */
    @Override
    public final void onTimeUpdated() {
        // Reapplies the whole license state on the caller's thread.
        this.controller.applyLicense();
    }

}
