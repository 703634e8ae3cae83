package com.evvania.kmsshared;

/**
 * A snapshot of the app's administrator state.
 */
public final class DeviceAdminStatus {
    private final boolean active;
    private final boolean deviceOwner;
    private final boolean profileOwner;

    public DeviceAdminStatus(boolean active, boolean deviceOwner, boolean profileOwner) {
        this.active = active;
        this.deviceOwner = deviceOwner;
        this.profileOwner = profileOwner;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDeviceOwner() {
        return deviceOwner;
    }

    public boolean isProfileOwner() {
        return profileOwner;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceAdminStatus)) {
            return false;
        }
        DeviceAdminStatus other = (DeviceAdminStatus) obj;
        return active == other.active && deviceOwner == other.deviceOwner && profileOwner == other.profileOwner;
    }

    @Override
    public int hashCode() {
        return (active ? 4 : 0) | (deviceOwner ? 2 : 0) | (profileOwner ? 1 : 0);
    }
}
