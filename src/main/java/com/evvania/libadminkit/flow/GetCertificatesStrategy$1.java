/*
 * Status-change event for the certificate strategy, carrying the AsyncState given to setStatus or
 * posted by process and returning it from getState.
 */
package com.evvania.libadminkit.flow;

class GetCertificatesStrategy$1 implements GetCertificatesStrategy$StatusChanged {
    private GetCertificatesStrategy strategy;
    private AsyncState state;

    GetCertificatesStrategy$1(GetCertificatesStrategy s, AsyncState state) {
        this.strategy = s;
        this.state = state;
    }

    @Override
    public final AsyncState getState() {
        return state;
    }
}
