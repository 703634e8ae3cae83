package com.evvania.endpoint.androidforwork;

/**
 * Marker interface with no members, implemented by ProvisioningHelper.
 */
public interface ProvisioningApi {}
