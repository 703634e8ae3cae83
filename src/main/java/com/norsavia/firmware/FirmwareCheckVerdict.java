package com.norsavia.firmware;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Verdict angainst firmware checking
 */
@PublicAPI
public enum FirmwareCheckVerdict {
    /**
     * Firmware is trusted
     */
    Trusted,

    /**
     * Firmware is untrusted
     */
    Untrusted,

    /**
     * Cannot check firmware
     */
    Unknown,
}
