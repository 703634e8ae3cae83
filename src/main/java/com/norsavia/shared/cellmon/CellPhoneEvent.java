package com.norsavia.shared.cellmon;

import android.content.Context;

import com.norsavia.antispam.CallFilterEventOrigin;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A call or SMS seen by the cell monitor. A handler either blocks it ({@link #block(boolean)}),
 * which also marks it handled, or only marks it handled so that no later handler acts on it.
 * An event can be passed to an activity serialized; it then acts through the application context.
 */
public abstract class CellPhoneEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The application context, kept by the first event made, for events read back from a stream. */
    private static volatile Context sAppContext;

    protected transient Context mContext;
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
        if (sAppContext == null && context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mContext = sAppContext;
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
