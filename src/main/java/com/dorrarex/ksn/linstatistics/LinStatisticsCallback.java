package com.dorrarex.ksn.linstatistics;

import app.cloudstats.CloudStatisticHandler;
import com.norsavia.internal.cloudrequests.CloudStatisticType;

/**
 * Updates the LIN statistics once the cloud allows them (EULA and KSN agreement accepted), and
 * again on each start while they stay allowed.
 */
public final class LinStatisticsCallback implements CloudStatisticHandler {
    private final LinStatisticsInteractorImpl interactor;
    private volatile boolean enabled;

    public LinStatisticsCallback(LinStatisticsInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onStart() {
        if (this.enabled) {
            this.interactor.launch();
        }
    }

    @Override
    public void setEnabled(CloudStatisticType statisticType, boolean enabled) {
        if (statisticType != CloudStatisticType.LIN) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            this.interactor.launch();
        }
    }
}
