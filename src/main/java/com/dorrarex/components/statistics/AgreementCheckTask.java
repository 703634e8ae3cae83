/*
 * Runs one of two checks on a manager, chosen by mode. Mode 0 applies only while a network
 * listener is registered: if statistics are enabled it calls AgreementManager.refresh, otherwise
 * it unregisters and clears that listener. Any other mode clears the pending flag and
 * lastScheduledTime, then refreshes when enabled.
 */
package com.dorrarex.components.statistics;

import tasks.BaseTask;

import com.norsavia.NetworkStateNotifierProvider;

public final class AgreementCheckTask extends BaseTask {
    public final int mode;
    public final AgreementManager manager;

    public AgreementCheckTask(AgreementManager manager, int mode) {
        super(manager);
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void runTask() {
        switch (mode) {
            case 0:
                if (manager.networkListener != null) {
                    boolean isEnabled = false;
                    // An exception from the native check leaves isEnabled false, so it counts as
                    // disabled.
                    try {
                        isEnabled = manager.nativeManager.isEnabled();
                    } catch (Exception e) {
                    }
                    if (isEnabled) {
                        AgreementManager.refresh(manager);
                        return;
                    }
                    NetworkStateNotifierProvider.getInstance().getNetworkStateNotifier().removeListener(manager.networkListener);
                    manager.networkListener = null;
                    return;
                }
                return;
            default:
                manager.pending.set(false);
                // Zero differs from any nonzero next time, so the following processAgreements
                // always reschedules.
                manager.lastScheduledTime = 0L;
                boolean isEnabled2 = false;
                try {
                    isEnabled2 = manager.nativeManager.isEnabled();
                } catch (Exception e2) {
                }
                if (isEnabled2) {
                    AgreementManager.refresh(manager);
                    return;
                }
                return;
        }
    }
}
