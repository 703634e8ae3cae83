package com.evvania.endpoint.androidforwork;

/**
 * Work queued by the work profile configurator. Kind 0 asks the work profile to remove itself,
 * which is done once the administrator has disabled a profile that was created.
 */
final class WorkProfileTask implements Runnable {
    private final WorkProfileConfigurator configurator;
    private final int kind;

    WorkProfileTask(WorkProfileConfigurator configurator, int kind) {
        this.configurator = configurator;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((AndroidForWorkManager) configurator.getWorkProfileConnector().get()).removeProfile();
        } else {
            throw new IllegalArgumentException("Unknown work profile task kind: " + kind);
        }
    }
}
