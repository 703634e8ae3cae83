package com.evvania.endpoint;

import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$StatusChanged;

import unnamed.AfariaPolicyLoader;

/**
 * Status-change callback that reports the state captured at construction. Only the state is read
 * here.
 */
public class AfariaSyncStatusChangedEvent implements GeneralSyncStrategy$StatusChanged {
    private AfariaPolicyLoader engine;
    private AsyncState state;

    public AfariaSyncStatusChangedEvent(AfariaPolicyLoader afariaPolicyLoader, AsyncState asyncState) {
        this.engine = afariaPolicyLoader;
        this.state = asyncState;
    }

    @Override
    public final AsyncState getState() {
        return this.state;
    }
}
