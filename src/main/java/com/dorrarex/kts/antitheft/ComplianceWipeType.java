package com.dorrarex.kts.antitheft;

/**
 * What a compliance wipe (e.g. for a disabled user) removes: the whole device, or only the
 * corporate data.
 */
public enum ComplianceWipeType {
    FullWipe,
    CorpWipe
}
