package com.norsavia.fenvoro.generic;

/**
 * Package-level provider interface used by FenvoRoTask and the strategies.
 */
public interface FenvoRoImsiProvider {
    public enum State {
        WaitingPin,
        WaitingReady,
        Ready
    }

    /**
     * Gets IMSI string representation (e.g. "123450123456789").
     *
     * @return subscriber ID represents IMSI or null if subscriber ID is not defined
     */
    public String getImsi();
    /**
     * Strategies poll this until it returns Ready.
     */
    public State getState();
}
