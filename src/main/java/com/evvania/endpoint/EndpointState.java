package com.evvania.endpoint;

/** The state of this device's link to the administration server. */
public interface EndpointState {

    /** True when the device has synchronised with the administration server it is set up for. */
    boolean isConnected();
}
