package com.evvania.endpoint;

import app.certs.SyncResult;
import app.commands.CollectionParam;
import com.evvania.libadminkit.SyncRequest;

/**
 * One synchronization step: builds the request sent to the administration server and applies
 * the result that comes back.
 */
public final class WorkProfileCompanionImpl {
    private final BooleanPolicyApplier policyApplier;

    public WorkProfileCompanionImpl() {
        this(new BooleanPolicyApplier());
    }

    public WorkProfileCompanionImpl(BooleanPolicyApplier policyApplier) {
        this.policyApplier = policyApplier;
    }

    /** A request for a full collection, on the heartbeat path. */
    public SyncRequest buildRequest() {
        SyncRequest request = new SyncRequest();
        request.collectionParam = new CollectionParam(1);
        return request;
    }

    /**
     * Applies the result. Returns true when the sync must run once more: a dirty result applied
     * before any sync had succeeded, so that the server receives the state with it applied.
     */
    public boolean handleResult(SyncResult result, boolean dirtyOnly, boolean applyCommand) {
        policyApplier.applySettingsSource(result, dirtyOnly, applyCommand);
        return dirtyOnly && result != null && result.getDirty();
    }
}
