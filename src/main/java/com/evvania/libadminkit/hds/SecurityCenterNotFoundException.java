package com.evvania.libadminkit.hds;

import java.io.IOException;

/**
 * The hosted discovery service knows no Security Center for the device's workspace.
 */
public class SecurityCenterNotFoundException extends IOException {
    public SecurityCenterNotFoundException() {
        super();
    }
}
