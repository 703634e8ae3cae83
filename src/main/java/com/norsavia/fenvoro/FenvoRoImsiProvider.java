package com.norsavia.fenvoro;

import com.dorrarex.components.utils.annotations.NotObfuscated;

/**
 * Interface allows to define custom implementation of the IMSI state and obtain IMSI when the state becomes ready.
 * <p/>
 * The states can be mapped to {@link android.telephony.TelephonyManager} methods:
 * <ul>
 * <li><b>SimState Ready</b>: the state of {@link FenvoRoImsiProvider} will be <b>Ready</b> if
 *     <i>TelephonyManager.getSubscriberId()</i> value is not null.</li>
 * <li><b>SimState PinRequired</b>: the state of {@link FenvoRoImsiProvider} will be <b>WaitingPin</b> if
 * <i>TelephonyManager.getSubscriberId()</i> value is null and <i>TelephonyManager.getSimState()</i>
 * value is <i>android.telephony.TelephonyManager.SIM_STATE_PIN_REQUIRED</i>.</li>
 * <li>
 * All other combinations should be described by state <b>WaitingReady</b>.
 * </li>
 * </ul>
 */
@NotObfuscated
public interface FenvoRoImsiProvider {

    /**
     * Represents IMSI provider state.
     */
    @NotObfuscated
    enum State {
        /**
         * Represents state when IMSI cannot be obtained because the PIN is required.
         */
        WaitingPin,

        /**
         * Represents state when IMSI cannot be obtained, but the PIN is not required. Supposedly value
         * returned by {@link #getImsi()} should change to non-null over time.
         */
        WaitingReady,

        /**
         * Represents state when IMSI is ready. {@link #getImsi()} should return IMSI string representation
         * (e.g. "123450123456789").
         */
        Ready
    }

    /**
     * Gets current IMSI state.
     *
     * @return current IMSI state
     * @see com.norsavia.fenvoro.FenvoRoImsiProvider.State
     */
    State getState();

    /**
     * Gets IMSI string representation (e.g. "012340123456789").
     *
     * @return subscriber ID represents IMSI or null if subscriber ID is not defined
     */
    String getImsi();
}
