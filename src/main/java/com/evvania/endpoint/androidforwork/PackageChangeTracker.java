package com.evvania.endpoint.androidforwork;

/** The work profile reported that its reset password token was activated, so its state must be read again. */
public final class PackageChangeTracker implements ProfileEvent {
    public static final PackageChangeTracker INSTANCE = new PackageChangeTracker();

    private PackageChangeTracker() {
    }
}
