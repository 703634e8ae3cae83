/*
 * Status event that the general sync strategy posts for each state change it reports, exposing the
 * new state through getState.
 */
package com.evvania.libadminkit.flow;

public class GeneralSyncStatusChangedEvent implements GeneralSyncStrategy$StatusChanged {
    private GeneralSyncStrategy strategy;
    private AsyncState state;


    public GeneralSyncStatusChangedEvent(GeneralSyncStrategy s, AsyncState state) {
        this.strategy = s;
        this.state = state;
    }

    @Override
    public final AsyncState getState() {
        return state;
    }
}
