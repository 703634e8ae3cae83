/*
 * Bundles the scheduler, provisioning helper and settings into one holder; the constructor stores
 * each argument unchanged in a final field.
 */
package com.evvania.kmsshared.alarmscheduler;

import com.evvania.endpoint.androidforwork.ProvisioningHelper;
import com.evvania.kmsshared.settings.Settings;

public final class AlarmSchedulerDependencies {
    /**
     * Filled from the provisioningHelper constructor argument despite its name.
     */
    public final ProvisioningHelper androidForWork;
    public final EventScheduler scheduler;
    public final Settings settings;

    public AlarmSchedulerDependencies(EventScheduler scheduler, ProvisioningHelper provisioningHelper, Settings settings) {
        this.scheduler = scheduler;
        this.androidForWork = provisioningHelper;
        this.settings = settings;
    }
}
