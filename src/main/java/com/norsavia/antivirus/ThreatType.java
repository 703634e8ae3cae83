package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * None marks an object without a threat; the other constants classify what was detected.
 */
@PublicAPI
public enum ThreatType
{

    /**
     * The object doesn't contain any threat.
     */
    None,       

    /**
     * A malicious program.
     */
    Malware,

    /**
     * A potentionally dangerous program.
     */
    Riskware,

    /**
     * A unwanted program.
     */
    Adware,

    /**
     * Classification for malware from TrojanBanker family.
     */
    TrojanBanker
}
