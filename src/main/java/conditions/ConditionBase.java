package conditions;

import com.evvania.endpoint.hds.HdsSyncResult;

/**
 * The outcome of one synchronization with the hosted discovery service: its status, and in
 * subclasses whatever the service sent with it.
 */
public abstract class ConditionBase {
    public final HdsSyncResult status;
    /** The kind of request the outcome answers. */
    public final int kind;

    protected ConditionBase(HdsSyncResult status, int kind) {
        this.status = status;
        this.kind = kind;
    }
}
