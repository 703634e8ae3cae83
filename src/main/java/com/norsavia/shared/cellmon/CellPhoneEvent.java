package com.norsavia.shared.cellmon;

import android.content.Context;

import com.norsavia.antispam.CallFilterEventOrigin;

/**
 * A call or SMS seen by the cell monitor. A handler either blocks it ({@link #block(boolean)}),
 * which also marks it handled, or only marks it handled so that no later handler acts on it.
 */
public abstract class CellPhoneEvent {
    protected final Context mContext;
    private final CallFilterEventOrigin mOrigin;

    /** The other party's number as the system gave it; may be empty for a hidden number. */
    public String mPhoneNumber;
    /** True for an event found afterwards in a store (inbox, call log) rather than seen live. */
    public boolean mMissedEvent;

    protected volatile boolean mBlocked;
    private volatile boolean mHandled;

    protected CellPhoneEvent(Context context, CallFilterEventOrigin origin) {
        mContext = context;
        mOrigin = origin;
    }

    /**
     * Blocks the event: rejects the call or removes the message. The argument says how far the
     * block goes; each kind of event documents it.
     */
    public abstract void block(boolean flag);

    public void setHandled() {
        mHandled = true;
    }

    public boolean isHandled() {
        return mHandled;
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public CallFilterEventOrigin getOrigin() {
        return mOrigin;
    }
}
