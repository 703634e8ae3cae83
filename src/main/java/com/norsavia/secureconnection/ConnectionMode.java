package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Enumeration describing connection modes.
 */
@PublicAPI
public enum ConnectionMode {
    /**
    * Only first ip address is traversed if connection to host's ip fails.
    */
    FirstIpOnly,
    /**
     * All ip addresses are traversed if connection to host's ip fails.
    */
    AllIps
};
