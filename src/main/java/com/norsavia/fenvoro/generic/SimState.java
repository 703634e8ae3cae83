package com.norsavia.fenvoro.generic;

/**
 * SIM card state as reported by the "ss" extra of the SIM_STATE_CHANGED broadcast.
 */
public enum SimState {
    Unknown(null),
    Absent("ABSENT"),
    Locked("LOCKED"),
    NotReady("NOT_READY"),
    Ready("READY"),
    Imsi("IMSI"),
    Loaded("LOADED"),
    CardIoError("CARD_IO_ERROR");

    private final String mKey;

    SimState(String key) {
        mKey = key;
    }

    /**
     * The broadcast value of this state, null for {@link #Unknown}.
     */
    public String getKey() {
        return mKey;
    }

    /**
     * @return the state for the broadcast value, {@link #Unknown} for null or an unknown value
     */
    public static SimState fromKey(String key) {
        if (key != null) {
            for (SimState state : values()) {
                if (key.equals(state.mKey)) {
                    return state;
                }
            }
        }
        return Unknown;
    }
}
