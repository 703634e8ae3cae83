package com.evvania.endpoint.androidforwork;

/** The work-profile provisioning finished: whether it succeeded. */
public final class ProvisioningResultEvent implements ProfileEvent {
    public final boolean succeeded;

    public ProvisioningResultEvent(boolean succeeded) {
        this.succeeded = succeeded;
    }
}
