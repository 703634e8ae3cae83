/*
 * Status-change event for the general sync strategy: it carries the AsyncState passed to setStatus
 * and returns it from getState.
 */
package com.evvania.libadminkit.flow;

public class GeneralSyncStrategy$1 implements GeneralSyncStrategy$StatusChanged {
    private GeneralSyncStrategy strategy;
    private AsyncState state;


    public GeneralSyncStrategy$1(GeneralSyncStrategy s, AsyncState state) {
        this.strategy = s;
        this.state = state;
    }

    @Override
    public final AsyncState getState() {
        return state;
    }
}
