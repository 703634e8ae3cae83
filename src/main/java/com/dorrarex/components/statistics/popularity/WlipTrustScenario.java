package com.dorrarex.components.statistics.popularity;

/**
 * How the {@link WlipVerdict} of a package was reached; sent by ordinal.
 */
public enum WlipTrustScenario {
    Undefined,
    AntivirusUnknownOrUntrusted,
    LocalTrustedInherited,
    CertificateTrustedOrUnknown,
    CloudTrustedOrUntrusted
}
