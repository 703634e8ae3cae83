package com.norsavia.fenvoro.android;

import android.telephony.TelephonyManager;

import com.norsavia.fenvoro.generic.FenvoRoImsiProvider;

/**
 * IMSI provider based on {@link TelephonyManager}. The IMSI is cached once it has been obtained.
 */
public class FenvoRoImsiProviderImpl implements FenvoRoImsiProvider {

    private final TelephonyManager telephonyManager;
    /**
     * Null until getSubscriberId first returns a value. After that it is never re-read, so this
     * instance keeps the first IMSI it saw.
     */
    private String imsi = null;

    FenvoRoImsiProviderImpl(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public String getImsi() {
        if (imsi == null) {
            imsi = telephonyManager.getSubscriberId();
        }
        return imsi;
    }

    @Override
    public State getState() {
        // Once an IMSI has been cached, the state stays Ready whatever getSimState reports.
        if (getImsi() != null) {
            return State.Ready;
        } else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
            return State.WaitingPin;
        } else {
            return State.WaitingReady;
        }
    }
}
