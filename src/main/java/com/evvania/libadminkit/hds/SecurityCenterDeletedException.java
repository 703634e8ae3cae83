package com.evvania.libadminkit.hds;

import java.io.IOException;

/**
 * The hosted discovery service reports the device's Security Center deleted.
 */
public class SecurityCenterDeletedException extends IOException {
    public SecurityCenterDeletedException() {
        super();
    }
}
