package com.norsavia.rawstatistics;

public enum RawStatJniSerializer$RawStatType {
    INT(1),
    LONG(2),
    STR(3),
    BINARY(4);
    
    private int mValue;

    private RawStatJniSerializer$RawStatType(int value) {
        this.mValue = value;
    }

    /**
     * Returns null for a code with no matching type, such as 0 or 5, so callers must handle null.
     */
    public static RawStatJniSerializer$RawStatType fromInt(int value) {
        for (RawStatJniSerializer$RawStatType rawStatType : values()) {
            if (rawStatType.getValue() == value) {
                return rawStatType;
            }
        }
        return null;
    }

    public int getValue() {
        return this.mValue;
    }
}
