package com.evvania.libadminkit.hds;

import java.io.IOException;

/**
 * The Security Center that the hosted discovery service names is under maintenance.
 */
public class HdsServerUnderMaintenanceException extends IOException {
    public HdsServerUnderMaintenanceException() {
        super();
    }
}
