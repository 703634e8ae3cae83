package com.evvania.libadminkit.hds;

import java.io.IOException;

/**
 * The hosted discovery service is temporarily unavailable.
 */
public class HdsServerUnavailableException extends IOException {
    public HdsServerUnavailableException() {
        super();
    }
}
