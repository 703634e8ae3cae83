package com.norsavia.rawstatistics;

/**
 * Each action carries a fixed int code from 0 to 2, read through getValue.
 */
public enum RawStatisticsSender$RawStatSendAction {
    SEND_STAT(0),
    SEND_TEST(1),
    DEBUG_ONLY(2);
    
    private final int mValue;

    private RawStatisticsSender$RawStatSendAction(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }
}
