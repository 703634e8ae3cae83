package com.evvania.kmsshared;

/**
 * The work profile's password state as the work profile reports it to the personal profile: whether
 * the active password satisfies the policy, whether the profile uses the device's unified password,
 * and when the password expires (0 when it does not).
 */
public final class SyncState {

    /** The active password satisfies the password policy. */
    public final boolean enabled;
    /** The profile uses one password with the device. */
    public final boolean active;
    /** When the password expires, in milliseconds; 0 when it never does. */
    public final long timestamp;

    public SyncState(boolean enabled, boolean active, long timestamp) {
        this.enabled = enabled;
        this.active = active;
        this.timestamp = timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** True when the profile shares the device's password, so its own password policy cannot be met apart. */
    public boolean isPending() {
        return active;
    }

    public long getPasswordExpiration() {
        return timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SyncState)) {
            return false;
        }
        SyncState that = (SyncState) other;
        return enabled == that.enabled && active == that.active && timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        int result = enabled ? 1 : 0;
        result = 31 * result + (active ? 1 : 0);
        return 31 * result + Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        return "SyncState{sufficient=" + enabled + ", unified=" + active + ", expiration=" + timestamp + '}';
    }
}
