package com.evvania.licensing.router;

/**
 * Opens the license activation screen. {@link #activityProvider} is what the caller passed: an
 * activity, a lazy activity or a function yielding one.
 */
public final class LicensingRouter {
    public final Object activityProvider;

    public LicensingRouter(Object activityProvider) {
        this.activityProvider = activityProvider;
    }

    public void open() {
        new LicenseRouterImpl(() -> LicenseRouterImpl.activityOf(activityProvider)).route();
    }
}
