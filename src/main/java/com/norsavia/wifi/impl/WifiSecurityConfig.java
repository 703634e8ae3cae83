package com.norsavia.wifi.impl;

import java.util.BitSet;

/**
 * The security settings of the saved Wi-Fi network the device is connected to, as the system's
 * WifiConfiguration gives them.
 */
final class WifiSecurityConfig {
    BitSet authAlgorithms;
    BitSet groupCiphers;
    BitSet keyManagement;
    BitSet pairwiseCiphers;
    BitSet protocols;
    /** A WifiEnterpriseConfig.Eap value; -1 (NONE) for a network without EAP. */
    int eapMethod;
    /** A WifiEnterpriseConfig.Phase2 value; 0 (NONE) when there is no second phase. */
    int phase2Method;
}
