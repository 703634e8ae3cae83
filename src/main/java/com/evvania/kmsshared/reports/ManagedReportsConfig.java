package com.evvania.kmsshared.reports;

import app.galrevan.ManagedConfigurationsController;

/**
 * Report settings that come with the managed configuration the device owner pushed; they are read
 * from the given controller.
 */
public final class ManagedReportsConfig {
    public final ManagedConfigurationsController managedConfigurationsController;

    public ManagedReportsConfig(ManagedConfigurationsController managedConfigurationsController) {
        this.managedConfigurationsController = managedConfigurationsController;
    }
}
