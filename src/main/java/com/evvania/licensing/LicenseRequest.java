package com.evvania.licensing;

/**
 * The kinds of license request; the requests themselves are app.license.LicenseRequest.
 */
public final class LicenseRequest {

    /**
     * The kind of license request: Kashell, activation or refresh. Stored by name
     * (see app.licensing.scheduling.TimeStorage), so the names must stay.
     */
    public enum Type {
        Kashell,
        Activation,
        Refresh
    }

    private LicenseRequest() {
    }
}
