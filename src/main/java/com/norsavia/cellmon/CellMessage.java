package com.norsavia.cellmon;

/**
 * One SMS read from the message store. The handler of the message sets {@link #markThreadRead}
 * when the rest of its conversation should be marked as read.
 */
public final class CellMessage {
    public final int kind;
    public long id;
    public long threadId;
    public int type;
    public String address;
    public String body;
    public long date;
    public boolean markThreadRead;

    /**
     * @param kind 0 for an SMS, other values for other kinds of message
     */
    public CellMessage(int kind) {
        this.kind = kind;
    }
}
