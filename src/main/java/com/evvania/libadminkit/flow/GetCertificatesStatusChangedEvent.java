/*
 * Status event that the certificate strategy posts for each state change, exposing the new state
 * through getState.
 */
package com.evvania.libadminkit.flow;

class GetCertificatesStatusChangedEvent implements GetCertificatesStrategy$StatusChanged {
    private GetCertificatesStrategy strategy;
    private AsyncState state;

    GetCertificatesStatusChangedEvent(GetCertificatesStrategy s, AsyncState state) {
        this.strategy = s;
        this.state = state;
    }

    @Override
    public final AsyncState getState() {
        return state;
    }
}
