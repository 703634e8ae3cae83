package com.norsavia.fenvoro.dualsim;

/**
 * SIM identification on dual-SIM devices.
 */
public final class DualSimState {

    private DualSimState() {
    }

    /**
     * Which id tells SIM cards apart: the IMSI (before Android 10), the ICC id (Android 10) or the
     * subscription id (Android 11 and later), as the platform still gives it to the app.
     */
    public enum SimIdType {
        IMSI,
        ICC,
        SUB_ID
    }
}
