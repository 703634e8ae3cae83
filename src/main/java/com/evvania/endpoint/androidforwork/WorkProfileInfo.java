package com.evvania.endpoint.androidforwork;

/**
 * What the app knows about the work profile it may run in: whether this copy is the profile
 * owner, whether another admin owns the profile, and whether a work profile was created.
 */
public interface WorkProfileInfo {

    /** True when this app is the owner of the profile it runs in. */
    boolean isProfileOwner();

    /** True when this app is not the profile owner but another active admin is. */
    boolean isProfileOwnerAdminPresent();

    /** True when a work profile was created on the device for this app. */
    boolean hasWorkProfile();

    /**
     * Allowed unless both checks are requested and this app is not the profile owner.
     */
    boolean isActionAllowed(boolean profileCheck, boolean ownerCheck);

    /** True when this copy runs as the Android for Work (managed profile) instance. */
    default boolean isAndroidForWork() {
        return isProfileOwner();
    }
}
