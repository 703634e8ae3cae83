package com.evvania.endpoint.androidforwork;

/**
 * Work-profile provisioning, implemented by ProvisioningHelper.
 */
public interface ProvisioningApi {

    /** True when the device supports managed profiles and an activity takes the provisioning intent. */
    boolean canStartProvisioning();
}
