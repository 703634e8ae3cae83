/*
 * Detailed reasons for a check outcome. CheckResult picks one by ordinal, so the order of
 * constants must not change.
 */
package com.dorrarex.components.certificatechecker;

import com.dorrarex.components.utils.annotations.NotObfuscated;

@NotObfuscated
public enum ExtendedVerdict {
    Unspecified,
    CertificateRevoked,
    FakeCertificate,
    InvalidChain,
    DomainNotMatch,
    InvalidPurpose,
    InvalidTime,
    InvalidStructure;
}
